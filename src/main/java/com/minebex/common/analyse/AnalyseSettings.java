package com.minebex.common.analyse;

import com.minebex.common.analyse.event.EventCodec;
import com.minebex.common.analyse.event.EventInterceptor;
import com.minebex.common.analyse.event.PropertiesProvider;

import java.util.List;

public interface AnalyseSettings {

    String getChannel();

    String getAppKey();

    EventCodec getCodec();

    List<EventInterceptor> getProperties();

    List<PropertiesProvider> getEvents();

    /**
     * Uploads the given event data; returns the HTTP status code, 0 when it was not answered.
     */
    int getEventCount(String eventData);
}
