/*
 * Holds one event's type, its merged key-value properties, the session id and the millisecond
 * timestamp; AnalyseDelegate.track builds it.
 */
package com.minebex.common.analyse.bean;

import java.util.Map;

/**
 * One analytics event as it is kept and uploaded.
 */
public class Event {

    private String eventType;
    private Map<String, Object> kv;
    private String sessionId;
    private long time;

    public Event(String eventType, Map<String, Object> kv, String sessionId, long time) {
        this.eventType = eventType;
        this.kv = kv;
        this.sessionId = sessionId;
        this.time = time;
    }

    public String getEventType() {
        return eventType;
    }

    /**
     * Returns the map itself, not a copy, so changes made through it alter the event.
     */
    public Map<String, Object> getKv() {
        return kv;
    }
}
