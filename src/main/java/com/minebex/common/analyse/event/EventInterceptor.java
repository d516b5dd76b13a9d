package com.minebex.common.analyse.event;

import com.minebex.common.analyse.bean.Event;

/**
 * Sees each event before it is kept; returning true drops it.
 */
public interface EventInterceptor {

    boolean intercept(Event event);
}
