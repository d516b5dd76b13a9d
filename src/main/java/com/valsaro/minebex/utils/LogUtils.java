package com.valsaro.minebex.utils;

import android.util.Log;

/**
 * Wraps android.util.Log gated by logEnabled. When disabled, calls return 0 instead of the byte
 * count Log reports.
 */
public class LogUtils {

    /**
     * These are public mutable switches. Only logEnabled is read in this class; BaseApiRequest
     * reads the next four to pick its server: keepApiHost keeps the request's own host, betaEnv
     * names a beta environment (also sent as the HX-BETA cookie), testServerHost is a test
     * server's address, and xdebugEnabled starts a PHP xdebug session.
     */
    public static boolean logEnabled = true;
    public static boolean keepApiHost = false;
    public static String betaEnv = "";
    public static String testServerHost = "";
    public static boolean xdebugEnabled = false;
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
