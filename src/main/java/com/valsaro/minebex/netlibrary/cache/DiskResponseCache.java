package com.valsaro.minebex.netlibrary.cache;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.Internal;
import com.squareup.okhttp.internal.InternalCache;
import com.squareup.okhttp.internal.http.CacheRequest;
import com.squareup.okhttp.internal.http.CacheStrategy;

import java.io.File;
import java.io.IOException;

/**
 * HTTP response cache on disk, capped at maxBytes. okhttp's own Cache does the work; its internal
 * view is taken from a client copy, since okhttp copies a Cache's internal view into each copy.
 */
public class DiskResponseCache implements InternalCache {
	private final InternalCache cache;

	public DiskResponseCache(File directory, int maxBytes) {
		cache = Internal.instance.internalCache(new OkHttpClient().setCache(new Cache(directory, maxBytes)).clone());
	}

	@Override
	public Response get(Request request) throws IOException {
		return cache.get(request);
	}

	@Override
	public CacheRequest put(Response response) throws IOException {
		return cache.put(response);
	}

	@Override
	public void remove(Request request) throws IOException {
		cache.remove(request);
	}

	@Override
	public void update(Response cached, Response network) throws IOException {
		cache.update(cached, network);
	}

	@Override
	public void trackConditionalCacheHit() {
		cache.trackConditionalCacheHit();
	}

	@Override
	public void trackResponse(CacheStrategy cacheStrategy) {
		cache.trackResponse(cacheStrategy);
	}
}
