package com.valsaro.minebex.event;

/**
 * Posted on the EventBus when analytics records the app's sys_stop; it carries no data.
 */
public class SysStopEvent {
}
