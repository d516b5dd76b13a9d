package com.minebex.common.analyse;

import com.minebex.common.analyse.event.Event;
import com.minebex.common.analyse.event.EventCodec;
import com.minebex.common.analyse.event.Property;

import java.util.List;

public interface AnalyseSettings {

    String getChannel();

    String getAppKey();

    EventCodec getCodec();

    List<Property> getProperties();

    List<Event> getEvents();

    /**
     * Number of events counted for the given day key.
     */
    int getEventCount(String day);
}
