/*
 * Controls the right-hand button of the navigation bar in a WebViewActivity. A non-empty title
 * sets the button's label and click handler. Otherwise a "hidden" argument shows or hides the
 * button. When neither is given, it returns paramError("title/hidden").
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
 * Desc: 自定义导航栏的右侧按钮
 */
public class HybridActionCustomNavBarRightBtn implements HybridAction {

    @Override
    public void doAction(JSONObject args, WebView webview, Context context, final ActionCallback callback) {

        String title = args.optString("title");
        // A title takes precedence, and any "hidden" value is ignored in that case.
        if (!TextUtils.isEmpty(title)) {
            // The cast requires the host to be a WebViewActivity.
            WebViewActivity activity = (WebViewActivity) context;
            activity.setRightButton(title, new NavBarButtonListener() {
                @Override
                public void onClick() {
                    // The callback runs on every tap, so the page may receive more than one reply.
                    callback.onResult(null, null);
                }
            });
        } else {
            // opt returns non-null whenever the key is present. optBoolean then gives false for
            // any value that is not a boolean or the text "true" or "false".
            if (args.opt("hidden") != null) {
                boolean hidden = args.optBoolean("hidden");
                if (context instanceof WebViewActivity) {
                    WebViewActivity activity = (WebViewActivity) context;
                    // hidden=true sets visible to false.
                    activity.setRightButtonVisible(!hidden);
                }
                // true is returned even when the host is not a WebViewActivity and nothing was
                // changed.
                callback.onResult(null, true);
            } else {
                callback.onResult(HybridError.paramError("title/hidden"), null);
            }
        }
    }

}
