package com.valsaro.minebex.hybrid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridError;

import org.json.JSONObject;

/*
 * Desc: 原生页面弹出确认框
 */

public class HybridActionConfirm implements HybridAction {

    /**
     * Shows a native two-button dialog and replies "ok" or "cancel" depending on the button
     * tapped. Both title and message are required and are checked in that order, each returning
     * its own paramError. Empty button labels default to "取消" and "确定".
     */
    @Override
    public void doAction(JSONObject args, WebView webView, Context context, final ActionCallback callback) {

        String title = args.optString("title");
        if (TextUtils.isEmpty(title)) {
            callback.onResult(HybridError.paramError("title"), null);
        } else {
            String message = args.optString("message");
            // Unlike the alert action, the message here is required.
            if (TextUtils.isEmpty(message)) {
                callback.onResult(HybridError.paramError("message"), null);
            } else {
                String cancelTitle = args.optString("cancelTitle");
                if (TextUtils.isEmpty(cancelTitle)) {
                    cancelTitle = "取消";
                }
                String okTitle = args.optString("okTitle");
                if (TextUtils.isEmpty(okTitle)) {
                    okTitle = "确定";
                }

                // The dialog is built on the given context, so that context has to be able to show
                // a window, as an Activity can.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setTitle(title);
                alertDialogBuilder.setMessage(message);
                alertDialogBuilder.setNegativeButton(cancelTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button replies with the string "cancel" and a null error.
                        callback.onResult(null, "cancel");
                    }
                });
                alertDialogBuilder.setPositiveButton(okTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button replies with the string "ok". No cancel listener is
                        // set, so a dialog closed any other way reports nothing.
                        callback.onResult(null, "ok");
                    }
                });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();
            }
        }
    }
}
