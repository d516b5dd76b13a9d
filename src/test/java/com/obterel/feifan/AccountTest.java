package com.obterel.feifan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.share.platform.WeChatPlatform;
import com.obterel.feifan.activity.AboutActivity;
import com.obterel.feifan.activity.LoginActivity;
import com.obterel.feifan.activity.SettingActivity;
import com.obterel.feifan.activity.WebViewActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.net.ApiError;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.UnknownHostException;

import de.greenrobot.event.EventBus;

import backend.Accounts;

/**
 * The account jobs (issue 7) as a user runs them: screens opened through their routes, taps on
 * their views, WeChat's answer delivered to the app's WeChat entry Activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ShopTestBase {

    /**
     * The app keeps its preferences, toast, event bus and WeChat handle in statics, which outlive
     * each test's Application (and the screens of the last test stay subscribed).
     */
    @Before
    public void forgetTheLastTestsApplication() {
        ReflectionHelpers.setStaticField(PreferenceUtils.class, "preferences", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(WeChatPlatform.class, "wxApi", null);
        ToastUtils.cancelToast();
    }

    /** Taps a button of the dialog on screen; its listener runs from the main looper. */
    private static void tap(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
    }

    /** Starts the Activity the app asked for last, as Android would, and lets its requests answer. */
    private static Activity startNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Activity open(String url) {
        HBRouter.open(RuntimeEnvironment.getApplication(), url);
        return startNext();
    }

    /** A finger drawn down the view from its top. */
    private static void pull(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 10, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_MOVE, 10, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 10, 400, 0));
        settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A buyer the shop knows, signed in on the device. */
    private static Accounts.User signIn() {
        Accounts.User user = new Accounts.User();
        user.mfid = 20001;
        user.nick = "小飞";
        user.award = 12345;
        user.withdraw_balance = 500;
        user.fans_num = 15000;
        user.fans_sold_num = 1234567;
        shop.accounts.users.put(user.mfid, user);
        UserSessionManager.saveSession(shop.newSession(user.mfid));
        return user;
    }

    @Test
    public void weChatLoginExchangesTheCodeForASession() {
        Activity login = open("feifan://feifan/login");
        login.findViewById(R.id.ll_login).performClick();
        Activity weChatEntry = startNext();

        assertTrue(weChatEntry.isFinishing());
        assertTrue(UserSessionManager.isLoggedIn());
        int uid = shop.sessions.get(UserSessionManager.getSession());
        assertEquals(shop.accounts.weChatNick, shop.accounts.users.get(uid).nick);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void weChatLoginCancelledOrUnsupportedShowsWhyAndStays() {
        Activity login = open("feifan://feifan/login");
        WXAPIFactory.setNextErrCode(BaseResp.ErrCode.ERR_USER_CANCEL);
        login.findViewById(R.id.ll_login).performClick();
        startNext();
        assertEquals(login.getString(R.string.cancel_weixin_login), ShadowToast.getTextOfLatestToast());

        WXAPIFactory.setNextErrCode(BaseResp.ErrCode.ERR_UNSUPPORT);
        login.findViewById(R.id.ll_login).performClick();
        startNext();
        assertEquals(login.getString(R.string.login_not_weixin_support), ShadowToast.getTextOfLatestToast());
        assertFalse(UserSessionManager.isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void profileShowsTheSignedInUserAndOpensItsRows() {
        Accounts.User user = signIn();
        Activity home = open("feifan://feifan/mine");

        assertEquals("小飞", text(home, R.id.tv_nick));
        assertEquals("ID:20001", text(home, R.id.tv_id));
        assertEquals("123.45", text(home, R.id.tv_award));
        assertEquals("5.00", text(home, R.id.tv_withdraw_balance));
        assertEquals("1.5万人", text(home, R.id.tv_fans_num));
        assertEquals("1.2万元", text(home, R.id.tv_fans_sold_num));

        user.nick = "小飞飞";
        pull(home.findViewById(R.id.pull_scroll));
        assertEquals("小飞飞", text(home, R.id.tv_nick));

        home.findViewById(R.id.ll_fans).performClick();
        Intent fans = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals("http://m.store.example/ffms/i/fans.html", fans.getStringExtra("url"));
        home.findViewById(R.id.ll_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileAvatarSendsALoggedOutUserToLogin() {
        Activity home = open("feifan://feifan/mine");
        home.findViewById(R.id.iv_avatar).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushSwitchTurnsOffOnlyAfterTheConfirm() {
        Activity setting = open("feifan://feifan/setting");
        CompoundButton pushSwitch = setting.findViewById(R.id.switch_push);
        assertTrue(pushSwitch.isChecked());

        pushSwitch.performClick();
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(pushSwitch.isChecked());
        assertFalse(PreferenceUtils.isPushClosed(setting));

        pushSwitch.performClick();
        tap(DialogInterface.BUTTON_POSITIVE);
        assertTrue(PreferenceUtils.isPushClosed(setting));

        pushSwitch.performClick();
        assertFalse(PreferenceUtils.isPushClosed(setting));
    }

    @Test
    public void aboutShowsChannelAndVersionOnADoubleTap() {
        Activity setting = open("feifan://feifan/setting");
        setting.findViewById(R.id.tv_about).performClick();
        Activity about = startNext();
        assertTrue(about instanceof AboutActivity);

        TextView version = about.findViewById(R.id.tv_version);
        version.performClick();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        version.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().matches("umeng:.*, name:1\\.0\\.0, code:1"));
    }

    @Test
    public void expiredSessionLogsOutAndOffersLogin() {
        signIn();
        shop.sessions.clear();
        Activity home = open("feifan://feifan/mine");

        assertFalse(UserSessionManager.isLoggedIn());
        tap(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void apiAndNetworkErrorsBecomeToasts() {
        ApiError busy = new ApiError();
        busy.err_code = "500";
        busy.err_msg = "系统繁忙";
        ErrorHandler.handleError(busy);
        assertEquals("系统繁忙", ShadowToast.getTextOfLatestToast());

        ErrorHandler.handleError(new UnknownHostException());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_host), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
