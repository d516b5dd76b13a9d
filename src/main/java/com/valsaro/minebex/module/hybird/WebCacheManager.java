/*
 * Keeps an offline cache of web resources and stores its bookkeeping in the "hyybird_utils"
 * preferences under three keys. web_cache_config holds the on/off flag. web_cache_loaded holds the
 * downloaded packs keyed by trimmed request URL. web_cache_desc maps cached file names to
 * descriptor objects, which may hold a regex pattern. Server data enters through saveCacheEnabled,
 * saveLoadedPack, mergeDescriptors and removeStalePacks, and getCachedFilePath maps a URL to a
 * file in the cache directory. getCachedFilePath loads descJson and patternMap into static fields
 * once and keeps them until clearCache nulls them.
 */
package com.valsaro.minebex.module.hybird;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.file.FileHelper;
import com.valsaro.minebex.utils.DirectoryUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置信息=》更新操作
 * 
 */
public class WebCacheManager {

	/**
	 * Static state shared by all callers. clearCache resets preferences, descJson, loadedPacks and
	 * patternMap.
	 */
	private static SharedPreferences preferences;
	/**
	 * Rewritten from preferences on every getCachedFilePath call.
	 */
	private static boolean cacheEnabled;
	/**
	 * Maps descriptor file names to their regex patterns; it is built once from descJson and
	 * reused until clearCache.
	 */
	private static Map<String, String> patternMap;
	private static JSONObject descJson;
	private static DownLoadUrlModel loadedPacks;

	/**
	 * With cleared true the preferences are always fetched again; otherwise the held instance is
	 * reused. removeStalePacks and clearCache pass true.
	 */
	public static SharedPreferences getPreferences(Context context,boolean cleared) {
		if(cleared){
			preferences = context.getSharedPreferences("hyybird_utils",
					Context.MODE_MULTI_PROCESS);
		}else{
			if (preferences == null){
				preferences = context.getSharedPreferences("hyybird_utils",
						Context.MODE_MULTI_PROCESS);
			}
		}
		return preferences;
	}

	/**
	 * 获取mime type
	 * 
	 * @param path
	 * @return
	 */
	public static String getMimeType(String path) {
		String suffix = "";

		if (!TextUtils.isEmpty(path)) {
			int index = path.lastIndexOf('#');
			// Only index > 0 is stripped, so a '#' or '?' at position 0 stays and then fails the
			// filename pattern.
			if (index > 0) {
				path = path.substring(0, index);
			}

			index = path.lastIndexOf('?');
			if (index > 0) {
				path = path.substring(0, index);
			}

			index = path.lastIndexOf('/');
			if (index >= 0)
				path = path.substring(index + 1);// ex) //log.js

			// filter invalid filename
			if (!path.isEmpty()
					&& Pattern.matches("[a-zA-Z_0-9!\\.\\-\\(\\)\\%]+", path)) {
				index = path.lastIndexOf('.');
				if (index >= 0)
					suffix = path.substring(index + 1);
			}
		}

		String mimeType = "";
		if (!TextUtils.isEmpty(suffix)) {
			mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					suffix);
		}

		return mimeType;
	}

	/**
	 * 保存缓存开启信息
	 * 
	 * @param config
	 */
	public static synchronized void saveCacheEnabled(WebCacheModel config) {
		// A null config writes nothing, so the previously saved flag remains.
		SharedPreferences.Editor editor = getPreferences(AppHolder.getApplication(),false).edit();
		// 保存是否开启缓存
		if (config != null) {
			editor.putBoolean("web_cache_config", config.mCacheEnabled);
			editor.apply();
		}
	}

	/**
	 * 保存已加载的url
	 * 
	 * @param pack
	 */
	public static synchronized void saveLoadedPack(
			DownLoadDataModel pack) {
			SharedPreferences preferences = getPreferences(AppHolder.getApplication(),false);
			SharedPreferences.Editor editor = preferences.edit();
			String loadedUrlInfos = preferences.getString(
					"web_cache_loaded", null);

			// Packs without a request URL are ignored. Otherwise the pack replaces any stored
			// entry under the same trimmed URL, and the whole map is serialized back under
			// web_cache_loaded.
			if (pack != null
					&& !TextUtils.isEmpty(pack.mRequestUrl)) {
				DownLoadUrlModel downLoadUrlModel = JsonUtils.fromJson(loadedUrlInfos,
						DownLoadUrlModel.class);
				if (downLoadUrlModel == null
						|| downLoadUrlModel.mDownPack == null) {
					downLoadUrlModel = new DownLoadUrlModel();
				}
				downLoadUrlModel.mDownPack.put(pack.mRequestUrl.trim(),
						pack);
				editor.putString("web_cache_loaded",
						downLoadUrlModel.toJsonString());
				editor.apply();

			}

	}

	/**
	 * 检查包是否下载完成
	 * 
	 * @param pack
	 * @return
	 */
	public static boolean isPackLoaded(DownLoadDataModel pack) {
			// Returns true only when a stored pack exists under the trimmed URL with the same
			// request URL and version, and every file in its mDescList exists in the cache
			// directory. For example, stored version "3" against a pack with version "4" returns
			// false.
			SharedPreferences preferences = getPreferences(AppHolder.getApplication(),false);
			String loadedUrlInfos = preferences.getString(
					"web_cache_loaded", null);
			if (pack == null) {
				return false;
			} else {
				DownLoadUrlModel downLoadUrlModel = JsonUtils.fromJson(loadedUrlInfos,
						DownLoadUrlModel.class);
				if (downLoadUrlModel != null
						&& downLoadUrlModel.mDownPack != null) {
					DownLoadDataModel downloadedModel = downLoadUrlModel.mDownPack
							.get(pack.mRequestUrl == null ? null : pack.mRequestUrl.trim());
					if (downloadedModel == null
							|| !TextUtils.equals(downloadedModel.mRequestUrl,
									pack.mRequestUrl)
							|| !TextUtils.equals(downloadedModel.mVersion,
									pack.mVersion)) {
						return false;
					} else {
						// 检查desc里包含的文件是否已经下载
						for (String cachedFileName : downloadedModel.mDescList) {
							if (!FileHelper.exists(getCacheDir(),
									cachedFileName))
								return false;
						}
						return true;
					}
				} else {
					return false;
				}
			}

	}

	/**
	 * 当前本地配置
	 * 
	 * 已加载列表
	 * 
	 * 与服务器对比
	 * 
	 * 去除过期的文件，包括desc文件和js,css文件
	 * 
	 * @param server
	 */
	public static void removeStalePacks(WebCacheModel server) {
		// Only acts on packs whose stored version equals the server's while the cache flag
		// differs. For each such pack it drops the pack's files from the descriptor JSON and the
		// disk, then removes its web_cache_loaded entry so isPackLoaded reports it as not loaded.
		// For example, a local "u" at version "2" with caching on, against a server "u" at version
		// "2" with caching off, loses its files and its entry. Packs with a different version are
		// left as they are.
		if (server != null && server.mDownloadPackList != null) {
				SharedPreferences preferences = getPreferences(AppHolder.getApplication(),true);
				SharedPreferences.Editor editor = preferences.edit();
				String loadedUrlInfos = preferences.getString(
						"web_cache_loaded", null);
				DownLoadUrlModel localModel = JsonUtils.fromJson(loadedUrlInfos,
						DownLoadUrlModel.class);
				// This local variable shadows the static descJson, so the copy held in memory for
				// getCachedFilePath is not updated here.
				JSONObject descJson = null;
				String savedDesc = preferences.getString("web_cache_desc", null);
				if (savedDesc != null) {
					try {
						// If the saved descriptor fails to parse, descJson stays null. The changed
						// packs' files are then not deleted, but their loaded entries are still
						// removed.
						descJson = NBSJSONObjectInstrumentation.init(savedDesc);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (localModel != null && localModel.mDownPack != null) {
					// 获取改变了缓存级别的url的key
					List<String> changedKeyList = new ArrayList<String>();
					for (Map.Entry<String, DownLoadDataModel> entry : localModel.mDownPack
							.entrySet()) {
						String key = entry.getKey();
						DownLoadDataModel localGroup = entry.getValue();
						// Every local entry is compared with every server pack, and the key is
						// trimmed on the server side to match how saveLoadedPack stores it.
						for (int i = 0, size = server.mDownloadPackList.size(); i < size; i++) {
							DownLoadDataModel serverGroup = server.mDownloadPackList
									.get(i);
							if (TextUtils.equals(key, serverGroup.mRequestUrl == null ? null : serverGroup.mRequestUrl.trim())
									&& localGroup != null
									&& TextUtils.equals(localGroup.mVersion,
											serverGroup.mVersion)
									&& localGroup.mCacheEnabled != serverGroup.mCacheEnabled) {
								localGroup.mCacheEnabled = serverGroup.mCacheEnabled;
								changedKeyList.add(key);
							}
						}
					}
					//对应修改了缓存级别的key,文件的删除:当缓存级别改变后,那么对应的删除改变过缓存级别的文件
					for (int i = 0, size = changedKeyList.size(); i < size; i++) {
						DownLoadDataModel localGroup = localModel.mDownPack
								.get(changedKeyList.get(i));
						if(descJson!=null&&localGroup!=null&&localGroup.mDescList!=null ){
							for (int j = 0, len = localGroup.mDescList.size(); j < len; j++) {
								String fileName = localGroup.mDescList.get(j);// 文件名
								descJson.remove(fileName);
								deleteCacheFile(fileName);
							}
						}
						localModel.mDownPack.remove(changedKeyList.get(i));
					}

					editor.putString("web_cache_loaded",
							localModel.toJsonString());
					if (descJson != null) {
						editor.putString("web_cache_desc",
								!(descJson instanceof JSONObject) ? descJson.toString() : NBSJSONObjectInstrumentation.toString(descJson));
					}
					editor.apply();
				}
		}
	}

	/**
	 * 合并新旧desc文件
	 * 
	 * @param descString
	 * @return 新的文件列表
	 */
	public static synchronized List<String> mergeDescriptors(String descString) {
		// Returns null for empty input. Otherwise it returns the file names in descString, and
		// writes the new entries over the saved descriptor so that same-named entries are replaced
		// and the others stay. For example, saved {a, b} merged with new {b, c} stores {a, new b,
		// c} and returns [b, c]. On a JSONException it returns the names collected so far, and
		// nothing may have been saved.
		List<String> fileList = null;
		if (!TextUtils.isEmpty(descString)) {
			SharedPreferences preferences = getPreferences(AppHolder.getApplication(),false);
			SharedPreferences.Editor editor = preferences.edit();
			String saved = preferences.getString("web_cache_desc", null);
			fileList = new ArrayList<String>();
			try {
				if (!TextUtils.isEmpty(saved)) {
					org.json.JSONObject json = NBSJSONObjectInstrumentation.init(saved);
					org.json.JSONObject newjson = NBSJSONObjectInstrumentation.init(descString);

					Iterator<String> iter = newjson.keys();
					while (iter.hasNext()) {
						String name = String.valueOf(iter.next()); // 文件名
						// Each value must be a JSON object; any other value throws a
						// ClassCastException, which the JSONException handler does not catch.
						json.put(name, (JSONObject) newjson.get(name));
						fileList.add(name);
					}

					editor.putString("web_cache_desc", !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json));
					// commit writes synchronously, unlike the apply calls used elsewhere.
					editor.commit();
				} else {
					org.json.JSONObject jsonobject = new org.json.JSONObject();
					org.json.JSONObject json = NBSJSONObjectInstrumentation.init(descString);
					Iterator<String> iter = json.keys();
					while (iter.hasNext()) {
						String name = String.valueOf(iter.next()); // 文件名
						jsonobject.put(name, (JSONObject) json.get(name));
						fileList.add(name);
					}

					editor.putString("web_cache_desc",
							!(jsonobject instanceof JSONObject) ? jsonobject.toString() : NBSJSONObjectInstrumentation.toString(jsonobject));
					editor.commit();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return fileList;
	}

	/**
	 * @param url
	 *            请求链接
	 * @param referer
	 *            referer 链接
	 * @return
	 */
	public static String getCachedFilePath(String url, String referer) {
		// Returns a path only when caching is enabled, a descriptor is stored, the chosen file
		// name is a descriptor key with a non-empty entry, and the file exists in the cache
		// directory. Any exception along the way yields null.
		try {
			SharedPreferences preferences = getPreferences(AppHolder.getApplication(),false);
			cacheEnabled = preferences.getBoolean(
					"web_cache_config", false);
			if (!cacheEnabled) {
				return null;
			}
			if(descJson == null){
				if(preferences.getString("web_cache_desc", null)!=null)
					descJson = NBSJSONObjectInstrumentation.init(preferences.getString("web_cache_desc", null));
			}
			if (descJson == null) {
				return null;
			}
			if(loadedPacks == null){
				if(preferences.getString("web_cache_loaded", null)!=null)
					loadedPacks = JsonUtils.fromJson(
						preferences.getString("web_cache_loaded",
								null), DownLoadUrlModel.class);
			}
			if(patternMap == null){
				patternMap = buildPatternMap();
			}
			String file = null;
			if (patternMap == null||patternMap.size()==0) {
				file = getCacheFileName(url);
			} else {
				Iterator<Map.Entry<String, String>> iter = patternMap.entrySet()
						.iterator();
				String tempFile = null;
				// 匹配文件，取最后一个匹配的
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					String key = entry.getKey();
					String value = entry.getValue();
					// Pattern.matches requires the whole URL to match the pattern, not just a
					// substring of it.
					if (Pattern.matches(value, url)){
						tempFile = key;
					}
				}

				if (tempFile != null) {
					file = tempFile;
				} else {
					// With no pattern match, the file name is the MD5 hex of the URL.
					file = getCacheFileName(url);
				}
			}
			// get throws a JSONException when file is not a descriptor key; the catch below then
			// returns null.
			if (TextUtils.isEmpty(descJson.get(file).toString())) {
				return null;
			}

			// 检查文件是否已经下载完成，存在
			String cacheDir = getCacheDir();
			// file为cacheDir的相对路径
			if (FileHelper.exists(cacheDir, file)) {
				return cacheDir + File.separator + file;
			}
		}catch (Exception e){
			// 出错时不使用缓存
		}
		return null;
	}

	/**
	 * desc文件的pattern组
	 * 
	 * @return
	 */
	private static Map<String, String> buildPatternMap() {
		// Skips entries without a pattern. A value that is not an object makes optJSONObject
		// return null, and the has call then throws. In that case the method returns null,
		// getCachedFilePath falls back to MD5 names, and it rebuilds the map on the next call.
		Map<String, String> patternMap=null;
		try {
			patternMap = new HashMap<String, String>();
			@SuppressWarnings("unchecked")
			Iterator<String> iter = descJson.keys();
			while (iter.hasNext()) {
				String key = iter.next();
				org.json.JSONObject json = descJson.optJSONObject(key);
				if (json.has("pattern")) {
					patternMap.put(key,
							json.optString("pattern"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return patternMap;
	}

	/**
	 * 获取缓存文件的存储路径
	 * 
	 * @return
	 */
	public static String getCacheDir() {
		// Returns "" when the directory is missing and cannot be created.
		File dir = DirectoryUtils.getDirectory(AppHolder.getApplication(),
				"webcache");
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				return "";
			}
		}
		return dir.getAbsolutePath();
	}

	/**
	 * md5(url)
	 * 
	 * @param url
	 * @return
	 */
	public static String getCacheFileName(String url) {
		// Produces 32 lowercase hex characters from the MD5 of the URL's bytes.
		return md5Hex(url);
	}

	/**
	 * md5(value)
	 * 
	 * @param value
	 * @return
	 */
	private static String md5Hex(String value) {
		String md5 = "";
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			// Uses the platform default charset to turn the value into bytes.
			digest.update(value.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer("");
			for (int i = 0; i < messageDigest.length; i++) {
				int b = messageDigest[i];
				// Maps signed bytes into 0 to 255, so -1 becomes 255, which is "ff". The zero pad
				// below turns 10 into "0a", so every byte gives exactly two hex digits.
				if (b < 0) {
					b += 256;
				}
				if (b < 16) {
					hexString.append("0");
				}
				hexString.append(Integer.toHexString(b));
			}
			md5 = hexString.toString();
		} catch (NoSuchAlgorithmException ex) {
		}

		return md5;
	}

	/**
	 * Clears all three preference keys and nulls the in-memory state so that the next lookup
	 * reloads from scratch. It then deletes the webcache directory under the app's data path.
	 */
	public static void clearCache() {
		SharedPreferences.Editor editor = getPreferences(
				AppHolder.getApplication(),true).edit();
		editor.clear();
		editor.apply();
		//清空
		preferences = null;
		descJson = null;
		loadedPacks = null;
		patternMap = null;
		//删除离线包
		FileHelper.deleteDir("/data/data/"
				+ AppHolder.getApplication().getPackageName()
				+ "/webcache");
	}

	/**
	 * Deletes the file from the fixed webcache path under the app's data directory.
	 */
	public static void deleteCacheFile(String fileName) {
		FileHelper.deleteFile("/data/data/"
				+ AppHolder.getApplication().getPackageName()
				+ "/webcache",fileName);
	}
}
