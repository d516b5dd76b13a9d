package com.valsaro.minebex.utils.alarmmannager.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarms kept to be set again after a restart, stored as JSON by AlarmRestartStore.
 */
public class RestartAlarmList extends MineBexBaseModel {
	@Expose
	public List<RestartAlarmModel> models = new ArrayList<>();
}
