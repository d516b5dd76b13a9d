/*
 * Entry point for action URIs: the URI string is parsed, RouteAction.findRoutes picks the routes
 * whose exact_uri matches, each route runs in list order, and non-null results are collected. It
 * also supplies the application Context that route loading needs.
 */
package com.valsaro.minebex.core;

import android.content.Context;
import android.net.Uri;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class ActionRouter {
    private static Context appContext;

    /**
     * Found by reflection on ActivityThread.currentApplication and cached; on failure the trace is
     * printed, null is returned, and the next call tries again.
     */
    public static Context getAppContext() {
        if (appContext == null) {
            Method appCtx;
            try {
                appCtx = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication");
                appContext = (Context) appCtx.invoke(null, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return appContext;
    }

    public static List<Object> invokeActions(String uri) {
        List<Object> result = new ArrayList<Object>();

        List<RouteAction> routes = matchRoutes(uri);
        if (null != routes && routes.size() > 0) {
            for (RouteAction route : routes) {
                Object r = route.execute();
                if (null != r) {
                    result.add(r);
                }
            }
        }
        return result;
    }

    /**
     * Same as invokeActions but drops the results.
     */
    public static void dispatch(String uri) {
        invokeActions(uri);
    }

    public interface OnLoadedListener {
        void onFinished();
    }

    private static List<RouteAction> matchRoutes(String uri) {
        return RouteAction.findRoutes(Uri.parse(uri));
    }
}
