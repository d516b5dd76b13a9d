/*
 * Turns off pull-to-refresh in the hosting WebViewActivity and replies with null data, or returns
 * defaultError for any other host.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.obterel.feifan.activity.WebViewActivity;
import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridError;

import org.json.JSONObject;

/*
 * Desc: 禁止下拉刷新，成功参数为空
 */

public class HybridActionDisablePullToRefresh implements HybridAction {


    @Override
    public void doAction(JSONObject args, WebView webView, Context context, final ActionCallback callback) {
        // This type check means other hosts get defaultError instead of a ClassCastException.
        if (context instanceof WebViewActivity) {
            WebViewActivity activity = (WebViewActivity) context;
            activity.disablePullToRefresh();
            callback.onResult(null, null);
        } else {
            callback.onResult(HybridError.defaultError(), null);
        }
    }
}
