package com.minebex.common.analyse.event;

import java.util.Map;

/**
 * Puts the properties that every event carries into its key-value map.
 */
public interface PropertiesProvider {

    void putProperties(Map<String, Object> properties);
}
