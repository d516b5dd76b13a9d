package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.base.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class IntentUtils {

    private static List<String> registeredRoutes = new ArrayList<String>();

    public static Intent loginIntent(Context ctx) {
        Intent i;
        i = UriController.buildViewIntent("minebex://login");
        return i;
    }

    public static Intent persistWebviewIntent(Context ctx) {
        Intent i;
        i = UriController.buildViewIntent("minebex://persist_webview");
        return i;
    }

    public static Intent homeIntent(Context ctx) {
        Intent i;
        i = UriController.buildViewIntent("minebex://home");
        return i;
    }

    public static Intent verifyDialogIntent(Context ctx) {
        Intent i;
        i = UriController.buildViewIntent("minebex://verify_dialog");
        return i;
    }

    /**
     * Returns whatever launcher intent the package manager reports for this app's own package.
     */
    public static Intent launchIntent(Context ctx) {
        Intent i;
        i = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        return i;
    }

    public static Intent overseaHotIntent() {
        Intent i;
        i = UriController.buildViewIntent("minebex://oversea_hot");
        return i;
    }

    public static Intent tuanRemindIntent() {
        Intent i;
        i = UriController.buildViewIntent("minebex://tuan_remind");
        return i;
    }

    public static Intent tuanLimitRemindIntent() {
        Intent i;
        i = UriController.buildViewIntent("minebex://tuan_limit_remind");
        return i;
    }

    public static Intent webviewIntent(Context ctx) {
        Intent i;
        i = UriController.buildViewIntent("minebex://webview");
        return i;
    }

    public static Intent payIntent(Context ctx) {
        Intent i;
        i = UriController.buildViewIntent("minebex://pay");
        return i;
    }

    //跳转商品详情
    public static void startC2cItemDetail(Activity act, String momentId) {
        // The item id travels under the extra key "momentId", and the receiving screen must read
        // that same key.
        Intent intent = UriController.buildViewIntent("minebex://c2c_item_detail");
        intent.putExtra("momentId", momentId);
        startActivity(act, intent);
    }

    /**
     * 检查是否登录，没有登录就跳转登录界面
     *
     * @return 是否跳转了登录界面（即未登录）
     */
    public static boolean checkLoginOrRedirect(Activity activity) {
        // Only a logged-out user gets the toast and the login screen. A logged-in user gets false
        // and no side effects.
        boolean intent = false;
        if (!UserSessionManager.isLoggedIn()) {
            intent = true;
            ToastUtils.showToast("请先登录");
            startActivity(activity, loginIntent(activity));
        }
        return intent;
    }

    /**
     * Request code -1 means no result comes back. The transition is applied even if the start
     * failed, because the safe start swallows the error.
     */
    public static void startActivity(Activity activity, Intent intent) {
        startActivityForResultSafely(activity, intent, -1);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int code) {
        startActivityForResultSafely(activity, intent, code);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

    /**
     * Any launch failure, such as no matching activity, is printed and reported as a
     * "kActivityNotFoundException" analytics event carrying the intent, instead of reaching the
     * caller.
     */
    public static void startActivityForResultSafely(Activity activity, Intent intent, int code) {
        try {
            activity.startActivityForResult(intent, code);
        } catch (Exception ex) {
            ex.printStackTrace();
            MobclickAgent.onEvent(activity, "kActivityNotFoundException", "Exception : " + intent.toString());
        }
    }
}
