package com.squareup.okhttp;

/**
 * A Call that NetManager builds itself, without OkHttpClient.newCall: Call's constructor is
 * protected, so this subclass sits in okhttp's package. enqueue and execute are Call's own.
 */
public class MyCall extends Call {

	public MyCall(OkHttpClient client, Request request) {
		super(client, request);
	}
}
