/*
 * Stores and reads int values in one private preferences file, which is cached after the first
 * lookup, so later calls reuse it whatever Context they pass.
 */
package com.valsaro.base.hotfix.io;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {
	private static SharedPreferences prefs = null;

	public static SharedPreferences getPrefs(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("PreferenceUtils", Context.MODE_PRIVATE);
		}
		return prefs;
	}

	public static void putInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putInt(key, value);
		// apply updates the in-memory values at once and writes to disk asynchronously.
		editor.apply();

	}

	public static int getInt(Context context, String key, Integer defaultValue) {
		return getPrefs(context).getInt(key, defaultValue);
	}

}
