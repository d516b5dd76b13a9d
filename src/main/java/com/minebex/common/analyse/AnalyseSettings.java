package com.minebex.common.analyse;

import com.minebex.common.analyse.event.EventCodec;
import com.minebex.common.analyse.event.EventInterceptor;
import com.minebex.common.analyse.event.PropertiesProvider;

import java.util.List;

public interface AnalyseSettings {

    String getUploadConfigUrl();

    String getEventDirectory();

    EventCodec getCodec();

    List<EventInterceptor> getInterceptors();

    List<PropertiesProvider> getPropertiesProviders();

    /**
     * Uploads the given event data; returns the HTTP status code, 0 when it was not answered.
     */
    int uploadEvents(String eventData);
}
