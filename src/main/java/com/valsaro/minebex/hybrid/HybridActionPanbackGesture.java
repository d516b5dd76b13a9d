/*
 * Turns the swipe-back gesture of the hosting SwipeBackActivity on or off from the web page's
 * enable flag. Other contexts are ignored, and no result is sent through the callback.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.minebex.activity.SwipeBackActivity;

import org.json.JSONObject;

/**
 * 关闭或开启webview手势返回页面的手势
 */
public class HybridActionPanbackGesture implements HybridAction {
    private static final String TAG = "HybridActionPanbackGesture";

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, ActionCallback callback) {
        // optBoolean gives false when enable is absent, so a call without it disables swiping.
        boolean enable = params.optBoolean("enable");
        if (context instanceof SwipeBackActivity) {
            ((SwipeBackActivity)context).setSwipeEnabled(enable);
        }
    }
}
