/*
 * Tracking contract that AnalyseManager implements: activity lifecycle hooks, named events with
 * optional key-value data, page start and end, and getters whose sync flag chooses how they
 * answer.
 */
package com.minebex.common.analyse;

import android.app.Activity;

import java.util.Map;

public interface AnalyticsTracker {

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void track(String event,Map<String, Object> kvs);

    void pageStart(String page);

    void pageEnd(String page);

    void trackEvent(String event);

    String getCurrentPage(boolean sync);

    String getSessionId(boolean sync);
}
