/*
 * Handles the daily alarm broadcasts set by BBPushManager.scheduleRegisterAlarms, re-running Xinge
 * registration without tags or alarms, so a closed preference unregisters instead.
 */
package com.valsaro.minebex.push;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class RegisterXgReceiver extends BroadcastReceiver {

    private final String tag = "AlarmReceiver";

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onReceive(final Context context, final Intent intent) {
        BBPushManager.registerXgPush(context, false);
    }
}
