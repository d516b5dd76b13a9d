/*
 * Gson model of the server's web cache configuration. It holds a version, a global cache switch
 * that saveCacheEnabled persists, and the package list that removeStalePacks compares against
 * stored packs.
 */
package com.valsaro.minebex.module.hybird;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class WebCacheModel extends MineBexBaseModel{
	
	@SerializedName("version")
	@Expose
	public String mVersion;

    /**
     * true: 需要缓存
     * false: 不需要缓存
     */
	@SerializedName("cache_enable")
	@Expose
	public boolean mCacheEnabled;

	@SerializedName("download_packages")
	@Expose
	public List<DownLoadDataModel> mDownloadPackList;

}
