/*
 * Minimal application that registers itself as the shared instance on create and stubs every
 * AppHost method: there is no current activity, debug mode is off and the setters do nothing.
 */
package com.valsaro.minebex;

import android.app.Activity;

public class DemoApp extends BaseApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		BaseApplication.setInstance(this);
	}

	@Override
	public Activity getCurrentActivity() {
		return null;
	}

	@Override
	public boolean isDebugMode() {
		return false;
	}

	@Override
	public void setToken(String token) {

	}

	@Override
	public void setChannel(String channel) {

	}

	@Override
	public void setDebugMode(boolean isDebugMode) {

	}
}
