/*
 * Contract the application implements for the current activity, debug mode, token and channel.
 */
package com.valsaro.minebex;

import android.app.Activity;

public interface AppHost {
	Activity getCurrentActivity();

	boolean isDebugMode();

	void setDebugMode(boolean isDebugMode);

	void setToken(String token);

	void setChannel(String channel);
}
