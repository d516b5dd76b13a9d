/*
 * Lets the web page learn when its WebViewActivity is closing. doAction registers as a close
 * listener and stores the callback only when the context is a WebViewActivity. onClose answers
 * that callback once with an empty result, unregisters itself and returns false.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.obterel.feifan.activity.WebViewActivity;
import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.BridgeListener;
import com.valsaro.android.hbhybrid.HybridAction;

import org.json.JSONObject;

/**
 * 关闭webView的回调
 */
public class HybridActionOnClose implements HybridAction, BridgeListener.CloseListener {

    private ActionCallback callback;

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, ActionCallback callback) {
        if (context instanceof WebViewActivity) {
            ((WebViewActivity) context).addCloseListener(this);
            this.callback = callback;
        }
    }

    @Override
    public boolean onClose(Activity activity) {
        // The callback and the registration are set in the same branch, so a stored callback
        // implies the listener was added to a WebViewActivity.
        if (callback != null) {
            callback.onResult(null, null);

            if (activity instanceof WebViewActivity) {
                ((WebViewActivity) activity).removeCloseListener(this);
            }
        }
        return false;
    }
}
