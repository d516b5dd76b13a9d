/*
 * Holds one static OkHttpClient, shared by every request and configured by init. enqueue runs a
 * NetRequest asynchronously and execute runs it on the calling thread; both create the call either
 * through the instrumentation wrapper or as a MyCall, depending on useInstrumentation.
 * handleResponse turns a non-success response into an ErrorTipException. tryCacheFallback then
 * tries to serve a stored copy from the client's cache, gunzipping it if needed. Asynchronous
 * results and errors reach the main thread through ResponseDelivery.
 */
package com.valsaro.minebex.netlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valsaro.minebex.netlibrary.cache.DiskResponseCache;
import com.networkbench.agent.impl.instrumentation.okhttp2.NBSOkHttp2Instrumentation;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MyCall;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.Internal;
import com.squareup.okhttp.internal.InternalCache;
import com.squareup.okhttp.internal.http.RealResponseBody;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okio.Okio;

public class NetManager {
	private static OkHttpClient client = new OkHttpClient();
	private static ResponseDelivery delivery = new ResponseDelivery(new Handler(Looper.getMainLooper()));
	public static boolean useInstrumentation = false;

	public static OkHttpClient getClient() {
		return client;
	}

	public static void init(Context context, boolean requestSystemProxy) {
		try {
			// A dedicated TLS context with the platform's default trust managers is used while routing through the system proxy
			if (requestSystemProxy) {
				SSLContext sslContext = SSLContext.getInstance("SSL");
				sslContext.init(null, null, new SecureRandom());
				client.setSslSocketFactory(sslContext.getSocketFactory());
			}
			// The disk cache lives under "okhttp" in the external cache directory, with a limit of
			// 500*1024*1024 = 524,288,000 bytes. tryCacheFallback reads from this cache later.
			Internal.instance.setCache(client, new DiskResponseCache(new File(context.getExternalCacheDir(), "okhttp"), 500 * 1024 * 1024));
			client.setConnectTimeout(30, TimeUnit.SECONDS);
			client.setReadTimeout(30, TimeUnit.SECONDS);
			client.setWriteTimeout(30, TimeUnit.SECONDS);
			client.setRetryOnConnectionFailure(true);
			// Route requests through the system HTTP proxy
			if (requestSystemProxy) {
				client.setProxy(SystemProxySelector.getSystemProxy());
				client.setProxySelector(new SystemProxySelector());
			}
		} catch (NoSuchAlgorithmException | KeyManagementException e) {
			e.printStackTrace();
		}
	}

	public static void enqueue(final NetRequest request) {
		// A request that is a Request.Builder is built through the instrumentation wrapper; any
		// other request is built directly.
		final Request httpRequest = !(request instanceof Request.Builder) ? request
				.build()
				: NBSOkHttp2Instrumentation.build(request);
		Call call;
		if (NetManager.useInstrumentation) {
			OkHttpClient okHttpClient = getClient();
			call = !(okHttpClient instanceof OkHttpClient) ? okHttpClient
					.newCall(httpRequest) : NBSOkHttp2Instrumentation.newCall(
					okHttpClient, httpRequest);
		} else {
			call = new MyCall(getClient(), httpRequest);
		}
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Request r, IOException e) {
				// With post=true, tryCacheFallback already delivers any cached copy together with
				// this error, so the error alone is posted only when there is no cached copy.
				Response response = tryCacheFallback(request, e, true);
				if (response == null) {
					delivery.postError(request, e);
				}
			}

			@Override
			public void onResponse(Response r) throws IOException {
				try {
					handleResponse(request, r, true);
				} catch (Exception e) {
					delivery.postError(request, e);
				}
			}
		});
	}

    /**
     * Returns the successful response, a cached fallback, or null. Nothing is posted to the main
     * thread.
     */
    public static Response execute(NetRequest request) {
		Call call;
		if (NetManager.useInstrumentation) {
			OkHttpClient okHttpClient = getClient();
			Request httpRequest = !(request instanceof Request.Builder) ? request
					.build()
					: NBSOkHttp2Instrumentation.build(request);
			call = !(okHttpClient instanceof OkHttpClient) ? okHttpClient
					.newCall(httpRequest) : NBSOkHttp2Instrumentation.newCall(
					okHttpClient, httpRequest);
		} else {

			call = new MyCall(getClient(),
					!(request instanceof Request.Builder) ? request.build()
							: NBSOkHttp2Instrumentation.build(request));
		}
        Response res = null;
        try {
            res = call.execute();
            res = handleResponse(request, res, false);
        } catch (Exception e) {
			// Any exception, whether network or handling, goes through the cache fallback. The
			// result is null when no cached copy is available.
			res = tryCacheFallback(request, e, false);
        }
        return res;
    }

	private static Response handleResponse(NetRequest request, Response r, boolean post) throws IOException {
		// Redirects are checked before status codes and get their own tip. The remaining codes are
		// grouped, so 504 maps to the timeout tip, 404 to the invalid-resource tip, and an
		// unlisted code such as 401 to the default busy tip.
		if (!r.isSuccessful()) {
			ErrorTipException error;
			if (r.isRedirect()) {
				error = new ErrorTipException("当前请求被劫持");
			} else {
				switch (r.code()) {
					case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
					case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
						error = new ErrorTipException("网络超时");
						break;
					case HttpURLConnection.HTTP_BAD_REQUEST:
					case HttpURLConnection.HTTP_FORBIDDEN:
					case HttpURLConnection.HTTP_NOT_FOUND:
					case HttpURLConnection.HTTP_BAD_METHOD:
					case HttpURLConnection.HTTP_NOT_ACCEPTABLE:
						error = new ErrorTipException("请求资源失效");
						break;
					case HttpURLConnection.HTTP_INTERNAL_ERROR:
					case HttpURLConnection.HTTP_NOT_IMPLEMENTED:
					case HttpURLConnection.HTTP_BAD_GATEWAY:
					case HttpURLConnection.HTTP_UNAVAILABLE:
						error = new ErrorTipException("服务器异常");
						break;
					default:
						error = new ErrorTipException("网络服务繁忙");
				}
			}
			Response response = tryCacheFallback(request, error, post);
			// With post=false, nothing is delivered and the caller receives the cached copy or
			// null.
			if (post && response == null) {
				delivery.postError(request, error);
			}
			return response;
		} else if (post) {
			delivery.postResponse(request, r);
		}
		return r;
	}

	private static Response tryCacheFallback(NetRequest request, Exception error, boolean post) {
		Response response = null;
		// The fallback happens only when the request enables mLoadCacheIfNetError. The cache
		// lookup uses the request's mRequest field as the key.
		if (request.mLoadCacheIfNetError) {
			try {
				InternalCache cache = Internal.instance.internalCache(getClient());
				Response cached = null;
				if (cache != null) {
					cached = cache.get(request.mRequest);
				}
				if (cached != null) {
					Response decompressed = decompressGzip(cached);
					// When posting, the cached response and the original error are delivered
					// together, so the caller receives data plus the reason the network failed.
					if (post && decompressed != null) {
						delivery.postResponseAndError(request, decompressed, error);
					}
					response = decompressed;
				}
			} catch (Exception e) {

			}
		}
		return response;
	}

	private static Response decompressGzip(Response response) throws IOException {
		// A cached gzip body is wrapped in a GzipSource. Content-Encoding and Content-Length are
		// removed because they describe the compressed bytes, not the decoded stream the body now
		// yields.
		if ("gzip".equalsIgnoreCase(response.header("Content-Encoding")) && response.body() != null) {
			okio.GzipSource gzipSource = new okio.GzipSource(response.body().source());
			Headers strippedHeaders = response.headers().newBuilder().removeAll("Content-Encoding").removeAll("Content-Length").build();
			Response.Builder builder = !((Object) response instanceof Response.Builder)
					? response.newBuilder()
					: NBSOkHttp2Instrumentation.newBuilder((Response.Builder) (Object) response);
			builder = builder.headers(strippedHeaders);
			RealResponseBody realResponseBody = new RealResponseBody(strippedHeaders, Okio.buffer(gzipSource));
			builder = !(builder instanceof Response.Builder) ? builder.body(realResponseBody) : NBSOkHttp2Instrumentation.body(builder,
					realResponseBody);
			response = builder.build();
		}
		return response;
	}
}
