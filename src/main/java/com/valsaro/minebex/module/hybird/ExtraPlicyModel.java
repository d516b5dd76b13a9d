/*
 * Gson model pairing a request URL with a cache pattern, read from request_url and cache_pattern,
 * with no logic of its own.
 */
package com.valsaro.minebex.module.hybird;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ExtraPlicyModel extends MineBexBaseModel {

	@SerializedName("request_url")
	@Expose
	public String mRequestUrl;

	@SerializedName("cache_pattern")
	@Expose
	public String mCachePattern;

}
