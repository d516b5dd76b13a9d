package com.minebex.common.analyse;

import android.app.Activity;
import android.content.Context;

import com.minebex.common.analyse.bean.Event;
import com.minebex.common.analyse.event.EventCodec;
import com.minebex.common.analyse.event.EventInterceptor;
import com.minebex.common.analyse.event.Named;
import com.minebex.common.analyse.event.PropertiesProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Does the analytics work on the "analyse" thread: builds each event with the common properties,
 * lets the interceptors drop it, keeps it as one line of the file "events" in the settings' event
 * directory, and uploads the kept events when the app goes to the background. The app's first
 * started activity sends sys_start, its last stopped one sys_stop; a return after more than
 * SESSION_TIMEOUT in the background starts a new session.
 */
class AnalyseDelegate {

    private static final long SESSION_TIMEOUT = 30 * 1000;

    private final AnalyseSettings settings;
    private final EventCodec codec;
    private final List<PropertiesProvider> providers;
    private final List<EventInterceptor> interceptors;
    private final File store;

    private volatile String sessionId;
    private volatile String currentPage;
    private int started;
    private long stoppedAt;

    AnalyseDelegate(Context context, AnalyseSettings settings) {
        this.settings = settings;
        this.codec = settings.getCodec();
        this.providers = settings.getPropertiesProviders();
        this.interceptors = settings.getInterceptors();
        this.store = new File(settings.getEventDirectory(), "events");
        refreshSession();
    }

    void onActivityResume(Activity activity) {
        String name = activity instanceof Named ? ((Named) activity).getName() : null;
        currentPage = name != null ? name : activity.getClass().getSimpleName();
        if (started++ == 0) {
            if (stoppedAt > 0 && System.currentTimeMillis() - stoppedAt > SESSION_TIMEOUT) {
                refreshSession();
            }
            track("sys_start", null);
        }
    }

    void onActivityPause(Activity activity) {
        if (started > 0 && --started == 0) {
            stoppedAt = System.currentTimeMillis();
            track("sys_stop", null);
            upload();
        }
    }

    void track(String eventType, Map<String, Object> kvs) {
        Map<String, Object> kv = new HashMap<>();
        for (PropertiesProvider provider : providers) {
            provider.putProperties(kv);
        }
        if (kvs != null) {
            kv.putAll(kvs);
        }
        Event event = new Event(eventType, kv, sessionId, System.currentTimeMillis());
        for (EventInterceptor interceptor : interceptors) {
            if (interceptor.intercept(event)) {
                return;
            }
        }
        store.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(store, true)) {
            writer.write(codec.serialize(event) + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void trackEvent(String eventType) {
        track(eventType, null);
    }

    String getCurrentPage() {
        return currentPage;
    }

    String getSessionId() {
        return sessionId;
    }

    void refreshSession() {
        sessionId = UUID.randomUUID().toString();
    }

    /**
     * Sends the kept events as one JSON array, encoded by the codec, in the form field "data";
     * they are deleted once the collector answers 200.
     */
    private void upload() {
        StringBuilder events = new StringBuilder("[");
        try (BufferedReader reader = new BufferedReader(new FileReader(store))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                events.append(events.length() > 1 ? "," : "").append(line);
            }
            String data = "data=" + URLEncoder.encode(codec.encodeString(events.append("]").toString()), "UTF-8");
            if (settings.uploadEvents(data) == 200) {
                store.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
