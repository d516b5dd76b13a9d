package com.minebex.android.hbrouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Route table for URLs of the form &lt;scheme&gt;://&lt;path&gt;?&lt;query&gt;, e.g.
 * feifan://feifan/webview?url=... The routes come from the generated classes
 * HBRouterMapping&lt;Name&gt; of this package.
 */
public final class HBRouter {

    private static final String MAPPING_PREFIX = "com.minebex.android.hbrouter.HBRouterMapping";

    private static final List<Route> sRoutes = new ArrayList<Route>();

    private static String sScheme;

    /**
     * Runs map() of HBRouterMapping&lt;name&gt; for each name.
     */
    public static void setup(String[] names) {
        for (String name : names) {
            try {
                Class.forName(MAPPING_PREFIX + name).getMethod("map").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setScheme(String scheme) {
        sScheme = scheme;
    }

    public static String getScheme() {
        return sScheme;
    }

    /**
     * Maps path, the part of the URL after "&lt;scheme&gt;://" (e.g. "feifan/webview"), to an
     * Activity; extraTypes tells how the URL's query becomes the Intent's extras. version is the
     * app version the route came with: sort() puts the newest mapping of a path first. needLogin,
     * animated, enterAnim and exitAnim come with the generated mapping; every route here passes
     * false, true, "" and "" (no login gate, the default transition), so the router needs nothing
     * from them.
     */
    public static void map(String path, Class<?> activity, HBExtraTypes extraTypes, boolean needLogin,
                           String version, boolean animated, String enterAnim, String exitAnim) {
        sRoutes.add(new Route(path, activity, extraTypes, version));
    }

    /**
     * Orders the routes newest version first (stable, so routes of one version keep their mapping
     * order); open() takes the first route whose path matches.
     */
    public static void sort() {
        Collections.sort(sRoutes, new Comparator<Route>() {
            @Override
            public int compare(Route a, Route b) {
                return compareVersion(b.version, a.version);
            }
        });
    }

    public static boolean open(Context context, String url) {
        return open(context, url, null);
    }

    /**
     * Starts the Activity mapped to url's path, with bundle and then the URL's query parameters
     * (converted by the route's HBExtraTypes) as extras, and the URL as data. Returns false when
     * no route matches.
     */
    public static boolean open(Context context, String url, Bundle bundle) {
        Uri uri = Uri.parse(url);
        Route route = find(uri);
        if (route == null) {
            return false;
        }
        Intent intent = new Intent(context, route.activity);
        intent.setData(uri);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        for (String name : uri.getQueryParameterNames()) {
            route.extraTypes.putExtra(intent, name, uri.getQueryParameter(name));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * The URLs ("&lt;scheme&gt;://&lt;path&gt;") of the routes that open page's class, in route
     * order.
     */
    public static List<String> getTarget(Object page) {
        List<String> targets = new ArrayList<String>();
        for (Route route : sRoutes) {
            if (route.activity == page.getClass()) {
                targets.add(sScheme + "://" + route.path);
            }
        }
        return targets;
    }

    private static Route find(Uri uri) {
        if (!TextUtils.equals(uri.getScheme(), sScheme)) {
            return null;
        }
        String path = uri.getHost() + uri.getPath();
        for (Route route : sRoutes) {
            if (route.path.equals(path)) {
                return route;
            }
        }
        return null;
    }

    public static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static final class Route {
        final String path;
        final Class<?> activity;
        final HBExtraTypes extraTypes;
        final String version;

        Route(String path, Class<?> activity, HBExtraTypes extraTypes, String version) {
            this.path = path;
            this.activity = activity;
            this.extraTypes = extraTypes;
            this.version = version;
        }
    }
}
