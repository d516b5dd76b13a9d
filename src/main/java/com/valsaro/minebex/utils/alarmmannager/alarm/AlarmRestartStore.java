/*
 * Keeps a persisted list of scheduled notification alarms so they can be set again later with the
 * same request code, notification, time and flag. saveAlarm builds a model and first calls
 * removeConflictingAlarms, which prunes the stored list and writes it back. saveAlarm then reads
 * that list again, adds the new entry, sorts it and writes it as one JSON string. restartAlarms
 * reads the list and passes each entry that has not expired to AlarmUtils.setAlarm in restart
 * mode. All reads and writes go through one lazily created SharedPreferences instance.
 */
package com.valsaro.minebex.utils.alarmmannager.alarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.utils.alarmmannager.model.RestartAlarmList;
import com.valsaro.minebex.utils.alarmmannager.model.RestartAlarmModel;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.TimeSync;
import com.valsaro.minebex.AppHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class AlarmRestartStore {
	/**
	 * Created on the first getPrefs call and reused by every later read and write.
	 */
	private static SharedPreferences prefs;

	public static SharedPreferences getPrefs(){
		if (prefs == null) {
			// The whole list is kept as one JSON string under the key "alarm_restart".
			prefs = AppHolder.getApplication().getSharedPreferences("alarm_restart", Context.MODE_PRIVATE);
		}
		return prefs;
	}


	public static RestartAlarmList getRestartAlarmList(){
		SharedPreferences prefs = getPrefs();
		String jsonRestartAlarmList = prefs.getString("alarm_restart", "");
		// TextUtils.isEmpty covers both a missing key (the default "") and a stored empty string,
		// so a first run gets a fresh empty list instead of a parse.
		if (TextUtils.isEmpty(jsonRestartAlarmList)){
			return new RestartAlarmList();
		}else{
			return JsonUtils.fromJson(jsonRestartAlarmList, RestartAlarmList.class);
		}
	}

	public static void saveAlarm(int requestCode, NotificationModel notification, long alarmTime, int flag){
		RestartAlarmModel restartAlarmModel = new RestartAlarmModel();
		restartAlarmModel.mRequestCode = requestCode;
		restartAlarmModel.mNotifacation = notification;
		restartAlarmModel.mFlag = flag;
		restartAlarmModel.mAlarmTime = alarmTime;

		// This must run before the list is read at the next steps. removeConflictingAlarms commits
		// its own pruned copy, and the add below works on that copy. If the new alarm were added
		// first, it would match itself (same request code, gap 0) and be dropped again.
		removeConflictingAlarms(restartAlarmModel);

		SharedPreferences.Editor editor = getPrefs().edit();
		RestartAlarmList alarmList = getRestartAlarmList();
		alarmList.models.add(restartAlarmModel);
		// latest alarm time first
		Collections.sort(alarmList.models, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				return compareAlarmTime((RestartAlarmModel) o1, (RestartAlarmModel) o2);
			}

			public int compareAlarmTime(RestartAlarmModel o1, RestartAlarmModel o2) {
				// Descending order: with times 2000 and 1000, compare(2000, 1000) gives -1, so
				// 2000 ends up at index 0.
				return (o1.mAlarmTime > o2.mAlarmTime) ? -1 : (o1.mAlarmTime == o2.mAlarmTime ? 0 : 1);
			}
		});

		editor.putString("alarm_restart",alarmList.toJsonString());
		// commit writes synchronously on the calling thread; its boolean result is not checked.
		editor.commit();
	}

	/**
	 * Sets the stored alarms that are still ahead once more, as the alarms are lost when the
	 * device or the app restarts.
	 */
	public static void restartAlarms(){
		for (RestartAlarmModel model : getRestartAlarmList().models) {
			// mAlarmTime holds milliseconds, and the division turns it into the seconds handed to
			// TimeSync.isExpired.
			if (!TimeSync.isExpired(model.mAlarmTime / 1000)) {
				// isRestart = true makes setAlarm skip saveAlarm, so the stored list is not
				// rewritten while this loop iterates over it.
				AlarmUtils.setAlarm(model.mRequestCode, model.mNotifacation, model.mAlarmTime, model.mFlag, true);
			}
		}
	}

	public static void saveAlarmList(RestartAlarmList alarmList){
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putString("alarm_restart", alarmList.toJsonString());
		editor.commit();
	}

	// drops stored alarms with the same request code that are within 5 minutes of this one or when this one is expired
	public static void removeConflictingAlarms(RestartAlarmModel newAlarm){
		RestartAlarmList alarmList = getRestartAlarmList();

		if (alarmList.models != null && alarmList.models.size() > 0) {
			Iterator<RestartAlarmModel> it = alarmList.models.iterator();

			while (it.hasNext()) {
				RestartAlarmModel storedAlarm = it.next();

				// Absolute gap in milliseconds. Example: stored 1,000,000 and new 1,200,000 give a
				// gap of 200,000, which is under 300,000, so the stored entry is dropped.
				long gap = storedAlarm.mAlarmTime - newAlarm.mAlarmTime >= 0 ? storedAlarm.mAlarmTime
						- newAlarm.mAlarmTime
						: newAlarm.mAlarmTime - storedAlarm.mAlarmTime;
				boolean needDismiss = false;

				if (newAlarm.mRequestCode == storedAlarm.mRequestCode) {
					needDismiss = (gap < 300000);
					// If the new alarm has already expired, every stored alarm with the same
					// request code is dropped, whatever the gap.
					if (needDismiss == false)
						needDismiss = TimeSync.isExpired(newAlarm.mAlarmTime / 1000);

				}

			if (needDismiss){
				it.remove();
			}
		}
		}

		// Written back even when nothing was removed, and even when the list was empty.
		saveAlarmList(alarmList);
	}
}
