package com.obterel.feifan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.share.platform.WeChatPlatform;
import com.valsaro.minebex.BaseApplication;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.netlibrary.NetManager;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeSync;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.alarmmannager.alarm.AlarmRestartStore;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.Accounts;
import backend.Shop;
import de.greenrobot.event.EventBus;

/**
 * Starts the back-end stand-in before Robolectric creates FeifanApp, so the app's requests from
 * its start on reach it, and lets the main looper run until the app's requests have answered.
 * Also the steps of a user that the tests share.
 */
public abstract class ShopTestBase {

    protected static Shop shop;

    @BeforeClass
    public static void startShop() throws Exception {
        shop = Shop.start();
    }

    @AfterClass
    public static void stopShop() throws Exception {
        shop.stop();
    }

    /**
     * The app keeps its preferences, alarms, event bus, toast, share SDK handles, remote config and
     * server time in statics, which outlive each test's Application (and the screens of the test
     * stay subscribed): the next test's app starts without them, as a new process does.
     */
    @After
    public void forgetTheApplication() throws Exception {
        ReflectionHelpers.setStaticField(PreferenceUtils.class, "preferences", null);
        ReflectionHelpers.setStaticField(AlarmRestartStore.class, "prefs", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ToastUtils.cancelToast();
        ReflectionHelpers.setStaticField(WeChatPlatform.class, "wxApi", null);
        ReflectionHelpers.setStaticField(Class.forName("com.minebex.common.share.platform.QqPlatform"), "tencent", null);
        ReflectionHelpers.setStaticField(Class.forName("com.minebex.common.share.platform.WeiboPlatform"), "weiboApi", null);
        ReflectionHelpers.setStaticField(Class.forName("com.minebex.common.share.platform.WeiboPlatform"), "ssoHandler", null);
        ReflectionHelpers.setStaticField(ConfigManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(TimeSync.class, "timeOffset", 0L);
    }

    /** Runs the main looper until no request is in flight, the app's network executor is idle and the stand-in got no call for 300 ms. */
    protected static void settle() {
        long quietSince = System.currentTimeMillis();
        int seen = -1;
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            int calls = shop.backend.calls().size();
            ThreadPoolExecutor network = (ThreadPoolExecutor) BaseApplication.getInstance().getNetworkExecutor();
            boolean busy = NetManager.getClient().getDispatcher().getRunningCallCount() > 0
                    || network.getActiveCount() > 0 || !network.getQueue().isEmpty()
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            if (calls != seen || busy) {
                seen = calls;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Lets the app run until the condition holds; fails after 20 s. */
    protected static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            settle();
        }
    }

    /**
     * Starts the Activity the app asked for last, as Android would, and lets its requests answer.
     * Robolectric keeps each start in two lists (started, started for a result): it leaves both.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> startNext() {
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            ActivityController<T> controller = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            settle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens a route (feifan://feifan/...) as a link of another screen does, and starts its screen. */
    protected static <T extends Activity> ActivityController<T> open(String url) {
        assertTrue(url, HBRouter.open(RuntimeEnvironment.getApplication(), url));
        return startNext();
    }

    /** A buyer the shop knows, signed in on the device. */
    protected static Accounts.User signIn(int mfid, String nick) {
        Accounts.User user = new Accounts.User();
        user.mfid = mfid;
        user.nick = nick;
        shop.accounts.users.put(mfid, user);
        UserSessionManager.saveSession(shop.newSession(mfid));
        return user;
    }

    /** Taps a button of the dialog on screen; its listener runs from the main looper. */
    protected static void tap(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
    }

    /** A finger drag on the view, from (x0, y0) to (x1, y1). */
    protected static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] steps = {0, 0.5f, 1, 1};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], x0 + (x1 - x0) * steps[i], y0 + (y1 - y0) * steps[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
    }

    /** Plays the user agreeing in QQ or Weibo, which the request started: their answer comes back. */
    protected static void agree(Activity activity, Intent request) {
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtras(request.getBundleExtra("answer")));
    }

    /** The system creates the surface the view shows, as a device does once it is on screen; false when nothing waits for it. */
    protected static boolean showSurface(SurfaceView view) {
        SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
        }
        return !shadowOf(view).getFakeSurfaceHolder().getCallbacks().isEmpty();
    }

    /** Delivers the payloads in flight and fires every alarm the app set for them, as their time comes. */
    protected static void fireAlarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of that type in the tree, or null. */
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A PNG image of that size, for the stand-in's image hosts. */
    protected static byte[] png(int size) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", png);
        return png.toByteArray();
    }
}
