/*
 * Loads a route table from bundle.json and dispatches action URIs to handler objects. Each table
 * entry gives a class, built by reflection from its package and name, and an exact_uri that must
 * begin with beibeiaction. The table is copied from the app assets into the files directory on
 * first use, then parsed either inline or on a BundleLoadThread whose completion LoadHandler
 * reports to a listener. findRoutes keeps the routes whose exact_uri equals the URI minus its
 * query, leaving the parsed query on each matched route for execute to hand to its handler.
 */
package com.valsaro.minebex.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteAction {
    private String name;
    private String exactUri;
    private String packageName;
    private ActionHandler handler;
    /**
     * Written by matches and read by execute, so a route must be matched before it is executed,
     * and a later match replaces these values.
     */
    private Map<String, Object> params;

    /**
     * Shared table, swapped whole by parseRoutes; findRoutes loads synchronously when it is null
     * or empty.
     */
    private static List<RouteAction> routes;
    private static LoadHandler loadHandler;
    private static BundleLoadThread loadThread;

    /**
     * Failures are printed, not thrown, so a bad entry still becomes a route: without a valid
     * exact_uri it never matches, and without a loadable class execute returns null.
     */
    public RouteAction(JSONObject config) {
        try {
            parseConfig(config);
            instantiate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RouteAction() {

    }

    private void instantiate() {
        try {
            handler = (ActionHandler) Class.forName(packageName + "." + name).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getString throws JSONException for a missing key rather than returning null; the constructor
     * catches it.
     */
    private void parseConfig(JSONObject config) throws JSONException {
        name = config.getString("name").trim();
        String packageName = config.getString("package");
        if (packageName != null) {
            this.packageName = packageName.trim();
        }
        String exactUri = config.getString("exact_uri");
        if (exactUri.startsWith("beibeiaction")) {
            this.exactUri = exactUri;
        } else {
            throw new IllegalArgumentException("Scheme Error, Please Start with beibeiaction");
        }
    }

    /**
     * Passes no callback, so an AbstractAction handler takes a synchronous overload and its return
     * value becomes the result; any Throwable, a null handler included, gives null.
     */
    public Object execute() {
        Object out = null;
        try {
            out = handler.handleParams((Map) params, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread calling loadBundles.
     * Message 1 clears the static thread and handler, so a later load with a listener can start,
     * then notifies the listener once.
     */
    private static class LoadHandler extends Handler {

        private ActionRouter.OnLoadedListener listener;

        public LoadHandler(ActionRouter.OnLoadedListener listener) {
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadThread = null;
                    loadHandler = null;
                    if (null != listener) {
                        listener.onFinished();
                    }
                    listener = null;
                    break;
            }
        }
    }

    private static class BundleLoadThread extends Thread {
        JSONArray bundles;

        public BundleLoadThread(JSONArray bundles) {
            this.bundles = bundles;
        }

        @Override
        public void run() {
            parseRoutes(bundles);
            // Posted only after parseRoutes has assigned routes, so the listener sees the new
            // table.
            loadHandler.obtainMessage(1).sendToTarget();
        }
    }

    /**
     * A lazy load passes no listener, so parsing finishes before matching. Returns null only if
     * loading left no table; an empty list means no route matched.
     */
    public static synchronized List<RouteAction> findRoutes(Uri uri) {
        if (null == routes || routes.isEmpty()) {
            loadBundles(null, false);
        }

        if (null != routes) {
            List<RouteAction> match = new ArrayList<RouteAction>();
            for (RouteAction action : routes) {
                if (action.matches(uri)) {
                    match.add(action);
                }
            }
            return match;
        }

        return null;
    }

    public static void loadBundles(final ActionRouter.OnLoadedListener listener, boolean reload) {

        final Context appContext = ActionRouter.getAppContext();
        try {
            File dir = appContext.getFilesDir();
            File bundleFile = new File(dir, "bundle.json");

            // Deleting the cached copy makes the asset be copied again below.
            if (reload) {
                bundleFile.delete();
            }
            String bundleJson;
            if (bundleFile.exists()) {
                FileReader fr = new FileReader(bundleFile);
                BufferedReader br = new BufferedReader(fr);
                String line;
                StringBuilder sb = new StringBuilder();
                try {
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    br.close();
                }
                bundleJson = sb.toString();
            } else {
                InputStream is = appContext.getAssets().open("bundle.json");
                byte[] buffer = new byte[is.available()];
                new DataInputStream(is).readFully(buffer);
                is.close();

                bundleFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(bundleFile);
                fos.write(buffer);
                fos.close();
                // Decoded with the platform default charset.
                bundleJson = new String(buffer);
            }
            JSONObject bundles = NBSJSONObjectInstrumentation.init(bundleJson);
            loadVersion(bundles.getString("version"), bundles, listener);
        } catch (Exception e) {
            // Any failure on the cached path, including an unknown version, falls back to reading
            // the asset directly, without rewriting the file.
            e.printStackTrace();
            try {
                InputStream is = appContext.getAssets().open("bundle.json");
                byte[] buffer = new byte[is.available()];
                new DataInputStream(is).readFully(buffer);
                is.close();
                JSONObject bundles = NBSJSONObjectInstrumentation.init(new String(buffer));
                loadVersion(bundles.getString("version"), bundles, listener);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private boolean matches(Uri uri) {
        String requestUri = uri.toString();
        if (exactUri != null && requestUri.startsWith(exactUri)) {
            int qsIndex = requestUri.lastIndexOf("?");
            if (qsIndex > 0) {
                params = parseQuery(uri.getQuery());
                requestUri = requestUri.substring(0, qsIndex);
            } else {
                // no query: do not reuse parameters of an earlier request
                params = null;
            }
            return exactUri.equals(requestUri);
        }
        return false;
    }

    /**
     * Example: a=true&b=-1.5&c=42&d=+5 gives Boolean true, Double -1.5, Long 42 and the String +5,
     * since the long pattern takes no plus sign. A pair without = or a number too large for long
     * throws, and the whole map becomes null.
     */
    private Map<String, Object> parseQuery(String query) {
        Map<String, Object> params = null;
        try {
            params = new HashMap<String, Object>();
            String[] queries = query.split("&");
            for (String kv : queries) {
                int pos = kv.indexOf("=");
                String value = kv.substring(pos + 1);
                if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
                    params.put(kv.substring(0, pos), Boolean.valueOf(value));
                } else if (value.matches("(\\-|\\+){0,1}\\d*\\.\\d+")) { //浮点数
                    params.put(kv.substring(0, pos), Double.valueOf(value));
                } else if (value.matches("\\-{0,1}\\d+")) { //长整数
                    params.put(kv.substring(0, pos), Long.valueOf(value));
                } else {//字符串
                    params.put(kv.substring(0, pos), value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            params = null;
        }
        return params;
    }

    /**
     * Only 1.0.0 is accepted; another version throws, which loadBundles catches.
     */
    private static boolean loadVersion(String version, JSONObject bundles, ActionRouter.OnLoadedListener listener) {
        if (version.equals("1.0.0")) {
            try {
                JSONArray routeBundles = bundles.getJSONArray("bundles");
                startLoading(routeBundles, listener);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            throw new UnsupportedOperationException("Unknown version " + version);
        }
    }

    /**
     * Builds a new list and assigns it at the end; entries that are not JSON objects are skipped.
     */
    private static void parseRoutes(JSONArray routeBundles) {
        List<RouteAction> routeList = new ArrayList<RouteAction>(routeBundles.length());
        for (int i = 0; i < routeBundles.length(); i++) {
            try {
                JSONObject obj = routeBundles.getJSONObject(i);
                RouteAction route = new RouteAction(obj);
                routeList.add(route);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        routes = routeList;
    }

    /**
     * With a listener, a call while a load thread is running is ignored, its listener included,
     * and the current table stays until that thread ends.
     */
    private static void startLoading(JSONArray routeBundles, ActionRouter.OnLoadedListener listener) {
        if (null == listener) {
            parseRoutes(routeBundles);
        } else {
            if (null == loadThread) {
                loadThread = new BundleLoadThread(routeBundles);
                loadHandler = new LoadHandler(listener);
                loadThread.start();
            }
        }
    }

}
