/*
 * Static wrappers over Umeng's MobclickAgent. Event and error reports use the application context
 * from AppHolder, while pause and resume take the caller's context from its own lifecycle
 * callbacks.
 */
package com.valsaro.minebex.utils;

import android.content.Context;

import com.valsaro.minebex.AppHolder;
import com.umeng.analytics.MobclickAgent;

public class UmengAnalytics {

    public static void onEvent(String event) {
        MobclickAgent.onEvent(AppHolder.getApplication(), event);
    }

    public static void onEventWithLabel(String event, String label) {
        MobclickAgent.onEvent(AppHolder.getApplication(), event, label);
    }

    public static void reportError(String error) {
        MobclickAgent.reportError(AppHolder.getApplication(), error);
    }

    public static void pauseAnalytics(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void resumeAnalytics(Context context) {
        MobclickAgent.onResume(context);
    }
}
