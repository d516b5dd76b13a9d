/*
 * Gson-stored record of one alarm: request code, notification, flag and trigger time, kept so it
 * can be set again later.
 */
package com.valsaro.minebex.utils.alarmmannager.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.NotificationModel;

public class RestartAlarmModel extends MineBexBaseModel {
	@Expose
	public int mRequestCode;

	@Expose
	public NotificationModel mNotifacation;

	@Expose
	public int mFlag;

	/**
	 * In milliseconds.
	 */
	@Expose
	public long mAlarmTime;
}
