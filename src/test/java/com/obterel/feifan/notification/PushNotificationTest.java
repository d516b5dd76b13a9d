/*
 * Drives the app's push path under Robolectric: a push enters through the GeTui or XG SDK entry
 * point, the app schedules an alarm, and firing that alarm posts a notification whose tap intent
 * is then checked. Every test reads the same AlarmManager shadow and NotificationManager, plus the
 * shop fixture from ShopTestBase, which records uploaded push tokens, serves CDN bytes and holds
 * server-side counts. Each test calls settle() first, so start-up work such as the token upload
 * has finished before any push is sent.
 */
package com.obterel.feifan.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.obterel.feifan.R;
import com.obterel.feifan.ShopTestBase;
import com.obterel.feifan.activity.HomeActivity;
import com.obterel.feifan.activity.WebViewActivity;
import com.tencent.android.tpush.XGPushManager;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.push.BBPushManager;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest extends ShopTestBase {

    /**
     * JUnit makes a new instance for each test, so these fields always refer to the application of
     * the test that is running.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void startUploadsTheGeTuiTokenAndTheSettingsSwitchTurnsPushOff() {
        settle();
        // The client id is read only after settle(), because the token upload it is checked
        // against happens during start-up.
        String clientId = PushManager.getInstance().getClientid(app);
        // The fixture keys uploaded tokens as "getui:" plus the client id, and the value records
        // whether push is on for that token.
        assertEquals(Boolean.TRUE, shop.push.tokens.get("getui:" + clientId));
        assertEquals(clientId, PreferenceUtils.getString(app, "gt_token"));

        open("feifan://feifan/setting").get().findViewById(R.id.switch_push).performClick();
        // The switch asks for confirmation first, and only the positive button sends FALSE for the
        // token.
        tap(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Boolean.FALSE, shop.push.tokens.get("getui:" + clientId));
        // Both SDKs get a push after push was turned off; idling the main looper runs their
        // handlers, and an empty alarm queue shows that neither push scheduled a notification.
        PushManager.sendPayload(app, "{\"type\":1,\"title\":\"Sale\"}".getBytes());
        XGPushManager.pushText(app, "{\"type\":1,\"title\":\"Sale\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void geTuiPayloadEndsInANotificationThatOpensTheWebPage() throws Exception {
        settle();
        // The CDN serves real PNG bytes at the payload's img URL, so the image download made while
        // building the notification has data to decode.
        shop.cdn.put("http://h0.cdn.example/push/sale.png", Files.readAllBytes(Paths.get("src/main/res/drawable/img_logo.png")));
        PushManager.sendPayload(app, "{\"type\":1,\"title\":\"Sale\",\"desc\":\"Today only\",\"target\":\"http://m.shop.example/sale\",\"img\":\"http://h0.cdn.example/push/sale.png\"}".getBytes());
        fireAlarms();
        // The second settle() lets work started by the fired alarm finish before the posted
        // notification is read.
        settle();

        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("Sale", shadowOf(notification).getContentTitle().toString());
        assertEquals("Today only", shadowOf(notification).getContentText().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WebViewActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("http://m.shop.example/sale", tap.getStringExtra("url"));
        assertEquals("Sale", tap.getStringExtra("title"));
    }

    @Test
    public void xgMessageEndsInANotificationThatOpensHomeWithTheAd() {
        settle();
        // For type 200 the tap target and title come from custom_data, not from the top-level
        // title, and they end up in an Ads parcel.
        XGPushManager.pushText(app, "{\"type\":200,\"title\":\"New brand\",\"desc\":\"Open it\",\"custom_data\":{\"target\":\"feifan://feifan/brand\",\"title\":\"Brand\"}}");
        fireAlarms();

        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("New brand", shadowOf(notification).getContentTitle().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        Bundle go = tap.getBundleExtra("goto");
        // A Bundle needs a class loader that knows Ads before it can unparcel one, or
        // getParcelable fails with a bad-parcel error.
        go.setClassLoader(Ads.class.getClassLoader());
        Ads ads = go.getParcelable("ads");
        assertEquals("feifan://feifan/brand", ads.target);
        assertEquals("Brand", ads.title);
    }

    @Test
    public void silentOrderPushFetchesTheBadgeAndTheUserAndBindsTheAlias() {
        settle();
        UserSessionManager.saveSession(shop.newSession(42));
        // The server will report 2 orders waiting for payment for user 42, and the badge must show
        // that count after the silent push.
        shop.push.waitForPay.put(42, 2);
        XGPushManager.pushText(app, "{\"type\":6,\"silent\":1}");
        settle();

        assertEquals(2, BadgeManager.orderBadge.mWaitForPay);
        assertEquals(42, UserSessionManager.getUserInfo().mUId);
        assertEquals(100, shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(app.getSharedPreferences("com.igexin.sdk", Context.MODE_PRIVATE).contains("alias"));
        assertNull(alarms.peekNextScheduledAlarm());
        boolean untagged = false; // the first user record of the device drops its "activated, not registered" tag
        // Broadcast order is not fixed, so every sent intent is scanned and |= keeps any match.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            untagged |= "deleteTag".equals(sent.getStringExtra("type")) && "激活未注册".equals(sent.getStringExtra("tag"));
        }
        assertTrue(untagged);
    }

    @Test
    public void marketingPushesStopAtThreeADay() {
        settle();
        // Four marketing pushes are each fired at once. Pushes 0, 1 and 2 post under id 1, each
        // replacing the last one, and push 3 is dropped, so the title left is "Offer 2".
        for (int i = 0; i < 4; i++) {
            XGPushManager.pushText(app, "{\"type\":1,\"title\":\"Offer " + i + "\",\"target\":\"http://m.shop.example/" + i + "\",\"push_type\":\"marketing\"}");
            fireAlarms();
        }
        assertEquals("Offer 2", shadowOf(shadowOf(notifications).getNotification(1)).getContentTitle().toString());
    }

    @Test
    public void storedAlarmIsSetAgainWhenTheAppStartsAgain() {
        settle();
        PushManager.sendPayload(app, "{\"type\":1,\"title\":\"Sale\",\"target\":\"http://m.shop.example/sale\"}".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm before = alarms.peekNextScheduledAlarm();
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(before.operation);
        assertNull(alarms.peekNextScheduledAlarm());

        BBPushManager.start(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before.triggerAtTime, alarms.peekNextScheduledAlarm().triggerAtTime);
    }
}
