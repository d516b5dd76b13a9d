/*
 * Static navigation helpers: a login gate that sends signed-out users to the login screen after a
 * toast, and a factory for intents that open the web view activity.
 */
package com.obterel.feifan.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obterel.feifan.activity.LoginActivity;
import com.obterel.feifan.activity.WebViewActivity;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;

public class NavigationHelper {
    /**
     * 检查登录
     * @return ture 则发生跳转
     */
    public static boolean checkLoginOrRedirect(Activity activity){
        // Returns true only when the login redirect was started, so a caller can stop its own
        // action on true.
        boolean navi = false;
        if (!UserSessionManager.isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            Intent intent = new Intent(activity, LoginActivity.class);
            IntentUtils.startActivity(activity, intent);
            navi = true;
        }
        return navi;
    }

    /**
     * 创建打开WebViewActivity的Intent
     */
    public static Intent createWebViewIntent(Context context) {
        return new Intent(context, WebViewActivity.class);
    }
}
