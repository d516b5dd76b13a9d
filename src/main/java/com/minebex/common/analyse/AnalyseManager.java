/*
 * Public analytics entry point that queues most tracking calls on the AnalyseDispatcher's single
 * background thread, where AnalyseDelegate does the work, so the delegate sees those calls one at
 * a time in the order they were made. init must run before any tracking method, since dispatcher
 * and delegate stay null until then. Page events become track calls with a page key. The sync
 * flags on the two getters choose between a direct delegate call and an action that returns null.
 * A standalone public IP lookup is also offered.
 */
package com.minebex.common.analyse;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AnalyseManager implements AnalyticsTracker {

    private static AnalyseManager instance;

    public static synchronized AnalyseManager getInstance() {
        if (instance == null)
            instance = new AnalyseManager();
        return instance;
    }

    private AnalyseDispatcher dispatcher;
    private AnalyseDelegate delegate;

    /**
     * Calling init again replaces the delegate; queued tasks read the field when they run, not a
     * captured copy, so they run against the new delegate.
     */
    public void init(Context context, AnalyseSettings settings) {
        delegate = new AnalyseDelegate(context, settings);
        dispatcher = AnalyseDispatcher.getInstance();
    }

    /**
     * Returns null until getInstance has created the singleton; it does not create one itself.
     */
    public static AnalyticsTracker getAnalytics() {
        return instance;
    }

    @Override
    public void onActivityResume(final Activity activity) {
        dispatcher.post(new Runnable() {
            @Override
            public void run() {
                delegate.onActivityResume(activity);
            }
        });
    }

    @Override
    public void onActivityPause(final Activity activity) {
        dispatcher.post(new Runnable() {
            @Override
            public void run() {
                delegate.onActivityPause(activity);
            }
        });
    }

    @Override
    public void track(final String event, final Map<String, Object> kvs) {
        // Null or empty event names are dropped here and never reach the delegate. kvs is handed
        // to the background thread as the same map object, so changes made after the call may be
        // seen by the delegate.
        if (!TextUtils.isEmpty(event)) {
            dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    delegate.track(event, kvs);
                }
            });
        }
    }

    @Override
    public void pageStart(String page) {
        // For example pageStart("home") becomes track("page_start", {page=home}); a null page is
        // still sent, since only the event name is checked.
        Map<String, Object> kvs = new HashMap<>();
        kvs.put("page", page);
        track("page_start", kvs);
    }

    @Override
    public void pageEnd(String page) {
        Map<String, Object> kvs = new HashMap<>();
        kvs.put("page", page);
        track("page_end", kvs);
    }

    @Override
    public void trackEvent(final String eventName) {
        if (!TextUtils.isEmpty(eventName)) {
            dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    delegate.trackEvent(eventName);
                }
            });
        }
    }

    @Override
    public String getCurrentPage(boolean sync) {
        // sync true reads the page on the caller's thread; false queues a task that sends the
        // current page as an event name through trackEvent and returns null at once.
        if (sync) {
            return delegate.getCurrentPage();
        } else {
            dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    delegate.trackEvent(delegate.getCurrentPage());
                }
            });
            return null;
        }
    }

    @Override
    public String getSessionId(boolean sync) {
        // sync false refreshes the session on the caller's thread, not on the dispatcher, and
        // returns null rather than a new id.
        if (sync) {
            return delegate.getSessionId();
        } else {
            delegate.refreshSession();
            return null;
        }
    }

    // 查询本机公网 IP，失败时返回 null
    public static String fetchIpAddress() {
        HttpURLConnection c = null;
        BufferedReader in = null;
        try {
            URL url = new URL("http://ip.chinaz.com/getip.aspx");
            c = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            c.setConnectTimeout(3000);
            c.setRequestMethod("GET");

            in = new BufferedReader(new InputStreamReader(c.getInputStream()));
            // Only the first line of the body is read, with single quotes stripped. If the body is
            // empty, readLine gives null, the replaceAll call throws, and the catch returns null.
            String result = in.readLine();
            result = result.replaceAll("'", "");
            Log.e("result", result);
            return result;
        } catch (Exception ex) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                }
            }
        }
    }
}
