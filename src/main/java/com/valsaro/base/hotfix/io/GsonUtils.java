/*
 * Lazily builds one shared Gson that writes null fields and leaves HTML characters unescaped, and
 * parses JSON into a given class.
 */
package com.valsaro.base.hotfix.io;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

public final class GsonUtils {
	private static Gson gson;

	private static Gson getGson() {
		if (gson == null) {
			GsonBuilder builder = new GsonBuilder();
			builder.serializeNulls();
			builder.disableHtmlEscaping();
			gson = builder.create();
		}
		return gson;
	}

	public static <T> T fromJson(String json, Class<T> classOfT) {
		Gson gson = getGson();
		// The instance check holds for the non-null Gson that getGson returns, so parsing goes
		// through the instrumentation wrapper.
		return gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, json, classOfT) : gson.fromJson(json, classOfT);
	}

}
