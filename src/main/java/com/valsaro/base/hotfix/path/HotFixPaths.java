/*
 * Keeps the installed patch version in preferences under a key built from the app's version name,
 * so a version saved under one app version name is not found under another. patchVersion holds the
 * value last read, with -1 meaning none.
 */
package com.valsaro.base.hotfix.path;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valsaro.base.hotfix.io.PrefUtils;

public class HotFixPaths {
	public static int patchVersion = -1;

	public static void loadVersion(Context context) {
		patchVersion = PrefUtils.getInt(context, getVersionKey(context), -1);
	}

	public static void saveVersion(Context context, int ver) {
		// Writes only to preferences; patchVersion keeps its old value until loadVersion runs
		// again.
		PrefUtils.putInt(context, getVersionKey(context), ver);
	}

	public static String getVersionKey(Context context) {
		// For a version name V the key is V/hot_fix; if the package lookup fails the prefix is
		// "unknown".
		return getAppVersion(context) + "/hot_fix";
	}

	public static String getAppVersion(Context context) {
		String version = "unknown";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
		}
		return version;
	}

	public static boolean hasVersion(Context context) {
		return patchVersion != -1;
	}

}
