// Stand-in for Umeng analytics (com.umeng.analytics): events and errors go to the log only.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Logs events and errors; onResume and onPause do nothing, unlike Umeng's, which track sessions.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String event) {
        Log.d(TAG, event);
    }

    public static void onEvent(Context context, String event, String label) {
        Log.d(TAG, event + ": " + label);
    }

    public static void reportError(Context context, String error) {
        Log.w(TAG, error);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
