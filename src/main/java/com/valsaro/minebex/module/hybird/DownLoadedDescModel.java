/*
 * Gson model holding a pattern and a url, read from JSON keys of the same names, with no logic of
 * its own.
 */
package com.valsaro.minebex.module.hybird;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 已下载Action model
 * 
 */
public class DownLoadedDescModel extends MineBexBaseModel {
	
	@SerializedName("pattern")
	@Expose
	public String mPattern;
	
	@SerializedName("url")
	@Expose
	public String mUrl;
}
