package com.valsaro.minebex.netlibrary;

import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.valsaro.minebex.frame.DataRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * One HTTP request for NetManager: an okhttp request builder that also takes the method, body and
 * cache settings, and hands the delivered result to the callbacks added to it.
 */
public class NetRequest extends Request.Builder {
	public enum RequestType {
		GET, POST, PUT, DELETE
	}

	public boolean isFinished;
	public boolean useMsgPack;
	public boolean mLoadCacheIfNetError;
	/**
	 * The request last built; NetManager looks it up in the cache when the network fails.
	 */
	public Request mRequest;

	private RequestType mType = RequestType.GET;
	private RequestBody mBody;
	private int mCacheTime;
	private final List<DataRequest> mCallbacks = new ArrayList<>();

	/**
	 * A cached response up to this many seconds old is served without asking the server.
	 */
	public NetRequest cacheTime(int seconds) {
		mCacheTime = seconds;
		return this;
	}

	public NetRequest type(RequestType type) {
		mType = type;
		return this;
	}

	/**
	 * Form-encoded body, one field per entry.
	 */
	public NetRequest body(Map<String, Object> params) {
		FormEncodingBuilder form = new FormEncodingBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			form.add(entry.getKey(), String.valueOf(entry.getValue()));
		}
		mBody = form.build();
		return this;
	}

	/**
	 * Raw body; its type comes from the Content-Type header added by the caller.
	 */
	public NetRequest body(byte[] content) {
		mBody = RequestBody.create(null, content);
		return this;
	}

	public NetRequest loadCacheIfNetError() {
		mLoadCacheIfNetError = true;
		return this;
	}

	public NetRequest addCallback(DataRequest callback) {
		mCallbacks.add(callback);
		return this;
	}

	@Override
	public Request build() {
		if (mType == RequestType.GET) {
			get();
		} else {
			method(mType.name(), mBody != null ? mBody : RequestBody.create(null, new byte[0]));
		}
		if (mCacheTime > 0) {
			cacheControl(new CacheControl.Builder().maxStale(mCacheTime, TimeUnit.SECONDS).build());
		}
		mRequest = super.build();
		return mRequest;
	}

	public boolean isFinish() {
		return isFinished;
	}

	public void finish() {
		isFinished = true;
	}

	public void deliverResponse(Response response, String content) {
		for (DataRequest callback : mCallbacks) {
			callback.deliverResponse(response, content);
		}
	}

	public void deliverError(Exception error) {
		for (DataRequest callback : mCallbacks) {
			callback.deliverError(error);
		}
	}
}
