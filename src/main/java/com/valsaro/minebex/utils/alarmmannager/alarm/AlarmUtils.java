/*
 * Schedules a broadcast to AlarmReceiver at a wall-clock time, carrying a NotificationModel inside
 * a Bundle. The setAlarm overloads narrow step by step: a delay becomes an absolute time on the
 * server clock. The entry is then recorded in AlarmRestartStore unless this is a restart. Finally
 * setAlarmIntent builds a broadcast PendingIntent keyed by the request code and registers it with
 * AlarmManager. cancelAlarm looks up that PendingIntent by request code without creating one, and
 * cancels it.
 */
package com.valsaro.minebex.utils.alarmmannager.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.receiver.AlarmReceiver;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.TimeSync;
import com.valsaro.minebex.AppHolder;

public class AlarmUtils {
	public static boolean supportsExactAlarm(){
		// AlarmManager.setExact exists from API 19 on, so older releases fall back to the inexact
		// set call.
		return Build.VERSION.SDK_INT > 18;
	}


	public static boolean setAlarm(int requestCode, NotificationModel notification, long delay){
		// FLAG_UPDATE_CURRENT makes a reused request code update the extras of the existing
		// PendingIntent rather than keep the old notification.
		return setAlarm(requestCode, notification, delay, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	// delay is added to the current server time
	public static boolean setAlarm(int requestCode, NotificationModel notification, long delay, int flag){
		// Uses the server clock, not the device clock. Example: server time 1,000,000 and a delay
		// of 60,000 give an alarm at 1,060,000.
		long realTime = TimeSync.getServerMillis() + delay;
		return setAlarm(requestCode, notification, realTime, flag, false);
	}

	public static  boolean setAlarm(int requestCode, NotificationModel notification, long alarmTime, int flag, boolean isRestart){
		// A flag of 0 is replaced before saving, so stored entries and restarted alarms carry
		// FLAG_UPDATE_CURRENT too.
		if (flag == 0){
			flag = PendingIntent.FLAG_UPDATE_CURRENT;
		}

		if(!isRestart){
			AlarmRestartStore.saveAlarm(requestCode, notification, alarmTime, flag);
		}

		Bundle notificationBundle = new Bundle();
		notificationBundle.putParcelable("notification_data", notification);
		return setAlarmIntent(requestCode, notificationBundle, alarmTime, flag);
	}


	public static boolean setAlarmIntent(int requestCode, Bundle data, long alarmTime, int flag){
		
		Context application = AppHolder.getApplication();
		AlarmManager alarmManager = (AlarmManager)application.getSystemService(Context.ALARM_SERVICE);
		Intent receiverIntent = new Intent(application, AlarmReceiver.class);
		receiverIntent.putExtra("data", data);
		// Android matches PendingIntents by request code and intent, not by extras. So each
		// request code maps to one alarm slot: setting it again replaces the previous alarm, and
		// cancelAlarm can find it.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(application, requestCode, receiverIntent, flag);
		if (supportsExactAlarm()){
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
		}else{
			alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
		}
		// Returns true in every case.
		return true;
	}

	public static boolean cancelAlarm(int requestCode){

		Context application = AppHolder.getApplication();
		AlarmManager alarmManager = (AlarmManager)application.getSystemService(Context.ALARM_SERVICE);
		Intent receiverIntent = new Intent(application, AlarmReceiver.class);
		// FLAG_NO_CREATE returns null when no matching PendingIntent exists. The extra-less intent
		// still matches the scheduled one, because extras are ignored in matching.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(application, requestCode, receiverIntent, PendingIntent.FLAG_NO_CREATE);
		if(pendingIntent!=null){
			LogUtils.info("AlarmUtils", "cancel unpaid alarm");
			alarmManager.cancel(pendingIntent);
		}else{
			LogUtils.info("AlarmUtils", "cancel failed no unpaid alarm");
		}

		// Returns true whether or not an alarm was found and cancelled.
		return true;
	}

}
