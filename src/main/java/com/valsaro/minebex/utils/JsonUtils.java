/*
 * Parses JSON into typed objects with one lazily created Gson that serializes nulls and leaves
 * HTML characters unescaped. toJson instead builds a fresh default Gson on each call. Both paths
 * go through an instrumentation wrapper.
 */
package com.valsaro.minebex.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public final class JsonUtils {

    private static Gson gson = null;

    private static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
        }
        return gson;
    }

    public static String toJson(Object src) {
        return NBSGsonInstrumentation.toJson(new Gson(), src);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return NBSGsonInstrumentation.fromJson(getGson(), json, classOfT);
    }

    public static <T> T fromJson(String json, Type type) {
        return NBSGsonInstrumentation.fromJson(getGson(), json, type);
    }

}
