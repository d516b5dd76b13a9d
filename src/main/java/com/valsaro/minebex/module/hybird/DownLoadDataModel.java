/*
 * Gson model of one downloadable web cache package from the server: the request URL it serves, its
 * version, its cache flag, where to download it and its signature. WebCacheManager stores packages
 * keyed by the trimmed mRequestUrl and compares mVersion and mCacheEnabled against server copies.
 */
package com.valsaro.minebex.module.hybird;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * Action的模型:需要下载的文件,下载地址,文件地址
 * 
 */
public class DownLoadDataModel extends MineBexBaseModel{
	/**
	 * 匹配该action的对应的请求链接
	 */
	@SerializedName("request_url")
	@Expose
	public String mRequestUrl;

	@SerializedName("version")
	@Expose
	public String mVersion;

	/**
	 * cache_enable: true/false 代表是否采用缓存
	 */
	@SerializedName("cache_enable")
	@Expose
	public boolean mCacheEnabled;

	@SerializedName("download_url")
	@Expose
	public String mDownloadUrl;

	@SerializedName("sign")
	@Expose
	public String mSign;
	/**
	 * isPackLoaded requires every name here to exist in the cache directory, and removeStalePacks
	 * deletes these files.
	 */
	public List<String> mDescList;//desc 文件里的含有的文件列表
	
}
