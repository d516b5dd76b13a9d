/*
 * Shows the hosting BaseActivity's loading indicator with the page's title, or with an empty title
 * when none is given, then answers with an empty success. The context must be a BaseActivity,
 * since it is cast directly.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.minebex.activity.BaseActivity;

import org.json.JSONObject;

public class HybridActionShowLoading implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, ActionCallback callback) {
        String title = params.optString("title");
        if (TextUtils.isEmpty(title)) {
            ((BaseActivity) context).showLoading("");
        } else {
            ((BaseActivity) context).showLoading(title);
        }
        callback.onResult(null,null);
    }
}
