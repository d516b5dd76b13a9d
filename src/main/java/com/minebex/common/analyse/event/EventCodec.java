/*
 * Converts analytics data to strings and back: encoding single values, serializing objects and
 * parsing strings into maps.
 */
package com.minebex.common.analyse.event;

import java.util.Map;

public interface EventCodec {

    String encodeString(String value);

    String serialize(Object data);

    Map<String, Object> parseMap(String data);
}
