/*
 * Base application that keeps a static instance for global access and lazily creates two thread
 * pools: a small one for network work and one sized from the CPU count for computation.
 * getInstance and getContext return null until a subclass calls setInstance, and subclasses supply
 * the AppHost methods.
 */
package com.valsaro.minebex;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BaseApplication extends MultiDexApplication implements AppHost {
	private static BaseApplication instance;
	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	/**
	 * Example: on 4 processors the compute pool gets a core size of 5 and a maximum of 9.
	 */
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

	public static void setInstance(BaseApplication app) {
		instance = app;

	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	private ThreadPoolExecutor networkExecutor;
	private ThreadPoolExecutor computeExecutor;

	/**
	 * The getters are synchronized, so concurrent first calls build only one pool.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public synchronized ExecutorService getNetworkExecutor() {
		if (networkExecutor == null) {
			// Two core threads with up to three in all; threads beyond the core end after 5 idle
			// seconds, and the queue has no capacity limit.
			networkExecutor = new ThreadPoolExecutor(2, 3, 5L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
			networkExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
		}
		return networkExecutor;
	}

	public synchronized ExecutorService getComputeExecutor() {
		if (computeExecutor == null) {
			computeExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 5L, TimeUnit.SECONDS,
					new LinkedBlockingDeque<Runnable>());
		}
		return computeExecutor;
	}

	/**
	 * Whether the chat screen is the current activity.
	 */
	public boolean isChatShowing() {
		Activity activity = getCurrentActivity();
		// Compares the class name as text, so this module needs no compile-time reference to the
		// chat activity class.
		return activity != null && "com.valsaro.minebex.c2c.im.activity.ChatActivity".equals(activity.getClass().getName());
	}

}
