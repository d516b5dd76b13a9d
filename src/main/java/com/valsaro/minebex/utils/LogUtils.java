package com.valsaro.minebex.utils;

import android.util.Log;

/**
 * Wraps android.util.Log gated by logEnabled. When disabled, calls return 0 instead of the byte
 * count Log reports.
 */
public class LogUtils {

    /**
     * These are public mutable switches. Only logEnabled is read in this class.
     */
    public static boolean logEnabled = true;
    public static boolean verboseEnabled = false;
    public static String logTag = "";
    public static String logPrefix = "";
    public static boolean reportEnabled = false;
    public static boolean debugMode = false;
    public static boolean testMode = false;

    public static int info(String tag, String message) {
        return logEnabled ? Log.i(tag, message) : 0;
    }

    public static int debug(String tag, String message) {
        return logEnabled ? Log.d(tag, message) : 0;
    }

    public static int error(String tag, String message) {
        return logEnabled ? Log.e(tag, message) : 0;
    }

    public static int errorWithStack(String tag, Throwable throwable) {
        return logEnabled ? Log.e(tag, Log.getStackTraceString(throwable)) : 0;
    }

}
