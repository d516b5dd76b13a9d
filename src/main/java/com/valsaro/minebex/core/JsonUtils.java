/*
 * Converts between objects and JSON for the action layer, routing both directions through NBS
 * instrumentation wrappers around Gson.
 */
package com.valsaro.minebex.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public final class JsonUtils {

    private static Gson gson;

    /**
     * Created on first use and then shared; it writes null fields and leaves HTML characters
     * unescaped.
     */
    private static Gson getGson() {
        if (gson == null) {
            GsonBuilder builder = new GsonBuilder();
            gson = builder.serializeNulls().disableHtmlEscaping().create();
        }

        return gson;
    }

    public static String toJson(Object object) {
        Gson gson = new Gson();
        return gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, object) : gson.toJson(object);
    }

    public static <T> T fromJson(String jsonString, Type type) {
        Gson gson = getGson();
        return gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson,jsonString, type) : gson.fromJson(jsonString, type);
    }
}
