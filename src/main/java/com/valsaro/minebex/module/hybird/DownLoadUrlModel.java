/*
 * Gson model keyed by "down_pack" whose values are DownLoadDataModel entries.
 */
package com.valsaro.minebex.module.hybird;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 已加载的离线包:请求链接 -> Action model
 */
public class DownLoadUrlModel extends MineBexBaseModel {
	/**
	 * Starts as an empty HashMap, so a response without "down_pack" leaves an empty map.
	 */
	@SerializedName("down_pack")
	@Expose
	public Map<String, DownLoadDataModel> mDownPack = new HashMap<>();
}
