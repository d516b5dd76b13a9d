package com.valsaro.minebex.core;

import java.util.Map;

/**
 * A route handler that RouteAction creates by class name and hands the matched query params to.
 */
public interface ActionHandler<T> {

    Object handleParams(Map<String, String> params, ActionCallback cb);
}
