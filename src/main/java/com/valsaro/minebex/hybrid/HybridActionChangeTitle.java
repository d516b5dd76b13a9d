/*
 * Sets the title of the hosting WebViewActivity to args.title and replies with null data. It
 * returns paramError when the title is empty and defaultError when the host is not a
 * WebViewActivity.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.obterel.feifan.activity.WebViewActivity;
import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridError;

import org.json.JSONObject;

/*
 * Desc: 修改页面标题
 */

public class HybridActionChangeTitle implements HybridAction {

    @Override
    public void doAction(JSONObject args, WebView webView, Context context, final ActionCallback callback) {
        String title = args.optString("title");
        if (TextUtils.isEmpty(title)) {
            callback.onResult(HybridError.paramError("title"), null);
        } else {
            // This type check means other hosts get defaultError instead of a ClassCastException.
            if (context instanceof WebViewActivity) {
                WebViewActivity activity = (WebViewActivity) context;
                activity.setTitle(title);
                callback.onResult(null, null);
            } else {
                callback.onResult(HybridError.defaultError(), null);
            }
        }
    }
}
