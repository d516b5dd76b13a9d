package com.obterel.feifan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.UnknownHostException;

import backend.Accounts;

/**
 * The account jobs as a user runs them: screens opened through their routes, taps on
 * their views, WeChat's answer delivered to the app's WeChat entry Activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ShopTestBase {

    /** The signed-in buyer whose profile the tests read. */
    private static Accounts.User signIn() {
        Accounts.User user = signIn(20001, "小飞");
        // Amounts are in cents: the profile test expects 12345 to show as 123.45 and 500 as 5.00.
        user.award = 12345;
        user.withdraw_balance = 500;
        // 15000 is expected as 1.5万人 and 1234567 (12345.67 in cents) as 1.2万元, so both show in
        // units of ten thousand with one decimal.
        user.fans_num = 15000;
        user.fans_sold_num = 1234567;
        return user;
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is missing or is not a TextView, which fails the test.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void weChatLoginExchangesTheCodeForASession() {
        Activity login = open("feifan://feifan/login").get();
        login.findViewById(R.id.ll_login).performClick();
        Activity weChatEntry = startNext().get();

        assertTrue(weChatEntry.isFinishing());
        assertTrue(UserSessionManager.isLoggedIn());
        int uid = shop.sessions.get(UserSessionManager.getSession());
        assertEquals(shop.accounts.weChatNick, shop.accounts.users.get(uid).nick);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void weChatLoginCancelledOrUnsupportedShowsWhyAndStays() {
        Activity login = open("feifan://feifan/login").get();
        // Set before the click so that the answer delivered to the next entry Activity carries
        // this error.
        WXAPIFactory.setNextErrCode(BaseResp.ErrCode.ERR_USER_CANCEL);
        login.findViewById(R.id.ll_login).performClick();
        startNext();
        assertEquals(login.getString(R.string.cancel_weixin_login), ShadowToast.getTextOfLatestToast());

        WXAPIFactory.setNextErrCode(BaseResp.ErrCode.ERR_UNSUPPORT);
        login.findViewById(R.id.ll_login).performClick();
        startNext();
        assertEquals(login.getString(R.string.login_not_weixin_support), ShadowToast.getTextOfLatestToast());
        // Neither error leaves a session or closes the login screen.
        assertFalse(UserSessionManager.isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void profileShowsTheSignedInUserAndOpensItsRows() {
        Accounts.User user = signIn();
        Activity home = open("feifan://feifan/mine").get();

        assertEquals("小飞", text(home, R.id.tv_nick));
        assertEquals("ID:20001", text(home, R.id.tv_id));
        assertEquals("123.45", text(home, R.id.tv_award));
        assertEquals("5.00", text(home, R.id.tv_withdraw_balance));
        assertEquals("1.5万人", text(home, R.id.tv_fans_num));
        assertEquals("1.2万元", text(home, R.id.tv_fans_sold_num));

        user.nick = "小飞飞";
        drag(home.findViewById(R.id.pull_scroll), 10, 10, 10, 400);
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
        // No signIn here, so the avatar tap meets a logged-out user.
        Activity home = open("feifan://feifan/mine").get();
        home.findViewById(R.id.iv_avatar).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushSwitchTurnsOffOnlyAfterTheConfirm() {
        Activity setting = open("feifan://feifan/setting").get();
        CompoundButton pushSwitch = setting.findViewById(R.id.switch_push);
        assertTrue(pushSwitch.isChecked());

        pushSwitch.performClick();
        // Cancelling the confirm keeps the switch on and leaves the push preference untouched.
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(pushSwitch.isChecked());
        assertFalse(PreferenceUtils.isPushClosed(setting));

        pushSwitch.performClick();
        tap(DialogInterface.BUTTON_POSITIVE);
        assertTrue(PreferenceUtils.isPushClosed(setting));

        // Turning push back on needs no dialog: one click clears the flag at once.
        pushSwitch.performClick();
        assertFalse(PreferenceUtils.isPushClosed(setting));
    }

    @Test
    public void aboutShowsChannelAndVersionOnADoubleTap() {
        Activity setting = open("feifan://feifan/setting").get();
        setting.findViewById(R.id.tv_about).performClick();
        Activity about = startNext().get();
        assertTrue(about instanceof AboutActivity);

        TextView version = about.findViewById(R.id.tv_version);
        version.performClick();
        // The first tap shows no toast; only the second shows channel, version name and code.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        version.performClick();
        assertEquals("umeng:official, name:1.0.0, code:1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredSessionLogsOutAndOffersLogin() {
        signIn();
        shop.sessions.clear();
        Activity home = open("feifan://feifan/mine").get();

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

        // A network failure with an unknown host maps to the error_host string and raises no
        // dialog.
        ErrorHandler.handleError(new UnknownHostException());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_host), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
