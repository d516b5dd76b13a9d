/*
 * Wraps one private SharedPreferences file named "PreferenceUtils", opened lazily and cached in a
 * static field. Typed getters supply defaults, and putters save asynchronously through apply. The
 * push-closed flag is a named boolean setting stored through the same helpers.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;

public class PreferenceUtils {
    /**
     * Cached after the first getPreferences call and shared by every method here.
     */
    private static SharedPreferences preferences = null;

    /**
     * 是否关闭推送
     */
    public static boolean isPushClosed(Context context) {
        // Defaults to false, so push counts as open until it is set.
        return getBoolean(context, "push_closed");
    }

    /**
     * 设置是否关闭推送
     */
    public static void setPushClosed(Context context, boolean closed) {
        putBoolean(context, "push_closed", closed);
    }

    public static SharedPreferences getPreferences(Context context) {
        // The first context opens the file; once cached, later contexts are not used.
        if (preferences == null)
            preferences = context.getSharedPreferences("PreferenceUtils", Context.MODE_PRIVATE);
        return preferences;
    }

    public static void putString(Context context, String key, String value) {
        Editor editor = getPreferences(context).edit();
        editor.putString(key, value);
        // apply updates memory at once and writes to disk in the background, so an immediate read
        // sees the value but no write failure is reported.
        editor.apply();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string; the numeric getters default to 0 and getBoolean
        // to false.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        Editor editor = getPreferences(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        Editor editor = getPreferences(context).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, 0);
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static int getInt(Context context, String key, Integer defValue) {
        // defValue is an Integer that is unboxed here, so passing null throws a
        // NullPointerException.
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        Editor editor = getPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void removeKey(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }

    public static void registerChangeListener(Context context, OnSharedPreferenceChangeListener listener) {
        // SharedPreferences holds listeners weakly, so the caller must keep its own reference or
        // callbacks may stop.
        getPreferences(context).registerOnSharedPreferenceChangeListener(listener);
    }
}
