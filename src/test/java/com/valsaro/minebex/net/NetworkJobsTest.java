/*
 * Runs the app's profile and home screens against shop.backend and checks how the network layer
 * reacts to what the server does. Tests put entries in outages (a method or URL mapped to an HTTP
 * status) and blockList (a method mapped to a time window). They then read the results from
 * backend calls, toasts, dialogs and the log. Setup clears the static preferences so each test
 * starts with none. Teardown clears outages, the block list and ApiBlockRouter's static blocks so
 * no server state leaks into the next test.
 */
package com.valsaro.minebex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.obterel.feifan.R;
import com.obterel.feifan.ShopTestBase;
import com.obterel.feifan.activity.HomeActivity;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Accounts;
import backend.Backend;

/**
 * The framework's network jobs as the app's own requests meet them at the stand-in: a failed HTTP
 * status told to the user, the cached answer when the server fails, the server's block list, and
 * the log of network changes.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest extends ShopTestBase {

    /**
     * The profile's user fetch: the method these tests fail, block and count.
     */
    private static final String USER_GET = "feifan.maishou.user.get";
    private final Application app = RuntimeEnvironment.getApplication();

    /** PreferenceUtils keeps the first test's preferences in a static: this test's app gets its own. */
    @Before
    public void ownPreferences() {
        ReflectionHelpers.setStaticField(PreferenceUtils.class, "preferences", null);
    }

    /** The block list outlives this test's app in its static. */
    @After
    public void serverBackToNormal() {
        shop.backend.outages.clear();
        shop.backend.blockList.clear();
        ApiBlockRouter.blocks = null;
    }

    /** The profile tab of a signed-in buyer, opened through its route. */
    private Activity openProfile() {
        // Stores the user on the backend and saves a session for it, so the profile opens signed
        // in and fetches that user.
        Accounts.User user = new Accounts.User();
        user.mfid = 30001;
        user.nick = "小飞";
        shop.accounts.users.put(user.mfid, user);
        UserSessionManager.saveSession(shop.newSession(user.mfid));
        HBRouter.open(app, "feifan://feifan/mine");
        // The intent the route started is taken from the app and built into a live HomeActivity.
        // settle then lets its first requests finish.
        Activity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settle();
        return home;
    }

    /** A finger drawn down the profile, which fetches the user again. */
    private static void pull(Activity home) {
        View view = home.findViewById(R.id.pull_scroll);
        long now = SystemClock.uptimeMillis();
        // Down at y 10, moves to 60 and 400, then up at 400, each event 100 ms apart: a 390-pixel
        // pull on the scroll view.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        int[] ys = {10, 60, 400, 400};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 100, actions[i], 10, ys[i], 0));
        }
        settle();
    }

    private static int userFetches() {
        int count = 0;
        for (Backend.Call call : shop.backend.calls()) {
            // Counts only calls whose method parameter is the user fetch, so other requests from
            // the screens do not change the tally.
            count += USER_GET.equals(call.param("method")) ? 1 : 0;
        }
        return count;
    }

    private static Map<String, Long> window(long begin, long end) {
        Map<String, Long> window = new LinkedHashMap<>();
        window.put("gmt_begin", begin);
        window.put("gmt_end", end);
        return window;
    }

    @Test
    public void aFailedStatusReachesTheUserAsItsMessage() {
        shop.backend.outages.put(USER_GET, 500);
        Activity home = openProfile();
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());

        int[] codes = {302, 504, 404, 429};
        String[] messages = {"当前请求被劫持", "网络超时", "请求资源失效", "网络服务繁忙"};
        // Each status has its own toast text. pull fetches the user again, so each new outage is
        // met in turn.
        for (int i = 0; i < codes.length; i++) {
            shop.backend.outages.put(USER_GET, codes[i]);
            pull(home);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theUpdateCheckPromptsOnceADayAndFallsBackToItsCachedAnswer() {
        shop.resources.release(2, "1.1.0", "新版本", "修复若干问题");
        Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        // The first home screen prompts with the release's title. A second one opened right after
        // shows no new dialog, so the latest is still the first.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本", shadowOf(first).getTitle());
        Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());

        // Sets the stored check time 24 * 3600 = 86400 seconds back, so the next home screen
        // checks again, this time against a resource server that returns 503.
        PreferenceUtils.putLong(app, "pre_key_update_time", TimeSync.elapsedSince(0) - 24 * 3600);
        shop.backend.outages.put("sapi.shop.example/resource/", 503);
        Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        // Even with the server failing, a new dialog appears with the release title, taken from
        // the answer cached by the first check.
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void aMethodOnTheServersBlockListIsNotSentWithinItsWindow() {
        long now = System.currentTimeMillis() / 1000;
        // A window that starts an hour ahead does not block: opening the profile and one pull make
        // 2 fetches.
        shop.backend.blockList.put(USER_GET, window(now + 3600, now + 7200));
        Activity home = openProfile();
        pull(home);
        assertEquals(2, userFetches());

        // Now the window covers the present. The two pulls add just one fetch, 3 in all, so one
        // pull is not sent.
        shop.backend.blockList.put(USER_GET, window(now - 60, now + 60));
        pull(home);
        pull(home);
        assertEquals(3, userFetches());
    }

    @Test
    public void networkChangesAreLoggedWithThePublicAddressAndALossOnce() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // the type's name as Android gives it; the shadow leaves it unset
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        // Clears the log so that only messages from these broadcasts are read below.
        ShadowLog.clear();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        // The Wi-Fi type name is kept under access_type.
        assertEquals("WIFI", PreferenceUtils.getString(app, "access_type"));

        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The loss is reported twice but logged as a single net_error line.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogUtil")) {
            if (item.msg.startsWith("net_type")) {
                logged.add(item.msg);
            }
        }
        assertEquals(Arrays.asList("net_type WIFI 127.0.0.1", "net_type net_error"), logged);
    }
}
