/*
 * Hides the loading indicator of the hosting BaseActivity and replies with null data.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.minebex.activity.BaseActivity;

import org.json.JSONObject;

/*
 * 去除加载等待框, 无校验
 */
public class HybridActionDismissLoading implements HybridAction {

    @Override
    public void doAction(JSONObject args, WebView webView, Context context, final ActionCallback callback) {
        // The cast has no type check, so the context must be a BaseActivity.
        BaseActivity activity = (BaseActivity) context;
        activity.hideLoading();
        callback.onResult(null, null);
    }
}
