/*
 * Collects non-null string parameters in a thread-safe map and renders them in one of two formats.
 * With sorted=true, keys are ordered and concatenated with their values, with no separators and no
 * encoding. Otherwise the result is a URL-encoded query string.
 */
package com.valsaro.minebex.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class QueryParams {
	private Map<String, String> params;

	public QueryParams() {
		params = new ConcurrentHashMap<String, String>();
	}

	/**
	 * Null keys or values are dropped silently, because ConcurrentHashMap would throw
	 * NullPointerException on either.
	 */
	public void put(String key, String value) {
		if (key == null || value == null) {
			return;
		}
		params.put(key, value);
	}

	private String toSortedString() {
		StringBuilder sb = new StringBuilder();
		Object[] keys = params.keySet().toArray();
		Arrays.sort(keys);
		// Each key is followed directly by its value, so {b=2, a=1} becomes "a1b2".
		for (Object key : keys) {
			sb.append(key).append(params.get(key));
		}
		return sb.toString();
	}

	private String toEncodedString() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		Set<String> keys = params.keySet();
		// Pairs come out in the map's iteration order, so the order can differ between calls. Each
		// part is form-encoded, so "a b" becomes "a+b".
		for (String key : keys) {
			String encodedKey = URLEncoder.encode(key, "UTF-8");
			String value = URLEncoder.encode(params.get(key), "UTF-8");
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(encodedKey).append("=").append(value);
		}
		return sb.toString();
	}

	public String build(boolean sorted) {
		String value = "";
		if (sorted) {
			value = toSortedString();
		} else {
			// If encoding fails, the result stays "".
			try {
				value = toEncodedString();
			} catch (UnsupportedEncodingException e) {
			}
		}
		return value;
	}
}
