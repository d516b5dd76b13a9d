/*
 * Reloads the calling WebView and answers the page with an empty success right after starting the
 * reload, before the new content has loaded.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.HybridAction;

import org.json.JSONObject;

public class HybridActionRefresh implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, ActionCallback callback) {
        webView.reload();
        callback.onResult(null, null);
    }
}
