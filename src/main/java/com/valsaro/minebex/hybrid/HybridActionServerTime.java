/*
 * Returns TimeSync.elapsedSince(0L) to the web page; this is the same value the login action signs
 * as ts.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.minebex.utils.TimeSync;

import org.json.JSONObject;

public class HybridActionServerTime implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, ActionCallback callback) {
        callback.onResult(null, TimeSync.elapsedSince(0L));
    }
}
