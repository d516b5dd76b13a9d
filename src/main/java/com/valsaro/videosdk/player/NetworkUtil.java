/*
 * Static helpers that read the active network from ConnectivityManager and the screen size and
 * status-bar height from resources, and that switch the window's fullscreen flag; each call asks
 * the system again, so nothing is cached between calls.
 */
package com.valsaro.videosdk.player;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

/**
 * Network state and screen metrics for the player skin.
 */
public class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		// The && short-circuit means getActiveNetwork is only dereferenced after
		// isNetworkAvailable has found a non-null, connected network.
		return isNetworkAvailable(context) && getActiveNetwork(context).getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		// getActiveNetworkInfo returns null when the device has no active network, so callers
		// check the result before using it.
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		// getIdentifier returns 0 when the platform has no such dimen, and the method then yields
		// 0 rather than throwing.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * Hides the status bar over the activity, or shows it again.
	 */
	public static void setFullScreen(Activity activity, boolean fullScreen) {
		if (fullScreen) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
