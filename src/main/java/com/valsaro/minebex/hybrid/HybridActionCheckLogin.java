/*
 * Replies at once with the boolean from UserSessionManager.isLoggedIn(), ignoring args; it never
 * returns an error.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.minebex.account.UserSessionManager;

import org.json.JSONObject;

/*
 * 判断用户是否登录，结果为bool类型
 */
public class HybridActionCheckLogin implements HybridAction {

    @Override
    public void doAction(JSONObject args, WebView webView, Context context, final ActionCallback callback) {
        callback.onResult(null, UserSessionManager.isLoggedIn());
    }

}
