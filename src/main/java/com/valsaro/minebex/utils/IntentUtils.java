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
        return UriController.buildViewIntent("minebex://login");
    }

    public static Intent persistWebviewIntent(Context ctx) {
        return UriController.buildViewIntent("minebex://persist_webview");
    }

    public static Intent homeIntent(Context ctx) {
        return UriController.buildViewIntent("minebex://home");
    }

    public static Intent verifyDialogIntent(Context ctx) {
        return UriController.buildViewIntent("minebex://verify_dialog");
    }

    public static Intent launchIntent(Context ctx) {
        // The only builder not based on a URI: it asks the package manager for this app's launcher
        // entry.
        return ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
    }

    public static Intent overseaHotIntent() {
        return UriController.buildViewIntent("minebex://oversea_hot");
    }

    public static Intent tuanRemindIntent() {
        return UriController.buildViewIntent("minebex://tuan_remind");
    }

    public static Intent tuanLimitRemindIntent() {
        return UriController.buildViewIntent("minebex://tuan_limit_remind");
    }

    public static Intent webviewIntent(Context ctx) {
        return UriController.buildViewIntent("minebex://webview");
    }

    public static Intent payIntent(Context ctx) {
        return UriController.buildViewIntent("minebex://pay");
    }

    //跳转商品详情
    public static void startC2cItemDetail(Activity act, String momentId) {
        // The item is identified to the detail screen only by the momentId extra.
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
        boolean redirected = false;
        // Returns true when the user is not logged in, so the caller should stop; the login screen
        // is already opening by then.
        if (!UserSessionManager.isLoggedIn()) {
            redirected = true;
            ToastUtils.showToast("请先登录");
            startActivity(activity, loginIntent(activity));
        }
        return redirected;
    }

    public static void startActivity(Activity activity, Intent intent) {
        // A request code of -1 makes startActivityForResult act as a plain start that delivers no
        // result.
        startActivityForResultSafely(activity, intent, -1);
        // The transition is applied even when the start failed and was caught.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int code) {
        startActivityForResultSafely(activity, intent, code);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

    public static void startActivityForResultSafely(Activity activity, Intent intent, int code) {
        try {
            activity.startActivityForResult(intent, code);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Reports the failed intent as an analytics event instead of rethrowing.
            MobclickAgent.onEvent(activity, "kActivityNotFoundException", "Exception : " + intent.toString());
        }
    }
}
