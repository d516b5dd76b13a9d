package com.valsaro.minebex.frame.loader;

import android.app.Dialog;
import android.content.DialogInterface;

import com.valsaro.minebex.frame.DataRequest;

import java.util.Map;

/**
 * 对话框loading: the dialog shows while the request is sent and hides once it completes. Cancelling
 * the dialog finishes the pending requests.
 */
public class DialogLoader extends DataLoader {

    private Dialog dialog;

    public DialogLoader(Dialog dialog, final Map<String, DataRequest> requestMap) {
        this.dialog = dialog;
        if (dialog != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    for (DataRequest request : requestMap.values()) {
                        request.finish();
                    }
                }
            });
        }
    }

    /**
     * Called when the request completes.
     */
    @Override
    public void onComplete() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onResult(Object result) {
    }

    @Override
    public void onError() {
    }

    /**
     * Called before the request is sent.
     */
    @Override
    public void onStart() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
