/*
 * Turns alarm broadcasts into notifications. onReceive takes a NotificationModel from the intent's
 * "data" bundle and hands it to a static handler. That handler shows the model through
 * PushNotifier unless setCallback has put another handler in its place.
 */
package com.valsaro.minebex.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.utils.alarmmannager.alarm.PushNotifier;

public class AlarmReceiver extends BroadcastReceiver {
    @SuppressWarnings("unused") private final String tag = "AlarmReceiver";
    private static NotificationHandler sCallback = new NotificationHandler() {
        @Override
        public void handle(NotificationModel model) {
            PushNotifier.showNotification(model);
        }
    };

    public static boolean sRegistered = false;

    public interface NotificationHandler {
        public void handle(NotificationModel model);
    }

    @TargetApi(11)
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle data = intent.getBundleExtra("data");
            // A missing "data" bundle throws here and ends in the catch below. A missing
            // parcelable passes null to the handler.
            NotificationModel notify = data.getParcelable("notification_data");
            sCallback.handle(notify);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setCallback(NotificationHandler notificationHandler) {
        // Only the first call replaces the handler, while sRegistered is still false. Later calls
        // are ignored.
        if (!sRegistered) {
            sCallback = notificationHandler;
            sRegistered = true;
        }
    }
}
