/*
 * Receives JSON messages from page script through a JavaScript interface, turns each message's
 * target into a HybridAction class name, creates that class by reflection and runs it on the
 * WebView's thread. The action reports back through an ActionCallback, whose result is turned into
 * a javascript: URL calling WebViewJavascriptBridge.actionDidFinish with the message's id, so the
 * page can match each reply to its request. The package prefixes searched for action classes live
 * in a static set shared by every bridge instance. The WebView is held weakly, so messages that
 * arrive after it is collected are dropped.
 */
package com.valsaro.android.hbhybrid;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块化设计之Hybrid接口
 * <p/>
 * 使用时注册命令
 */

public class HybridBridge {
    public static class HybridException extends Exception {
        public HybridException(String msg) {
            super(msg);
        }
    }

    /**
     * Weak so the bridge does not keep the WebView reachable; sendMessage reads it afresh on each
     * call.
     */
    private WeakReference<WebView> webViewRef;
    private Context context;

    public HybridBridge(WebView view, Context ctx) {
        context = ctx;
        webViewRef = new WeakReference<WebView>(view);
        registerPackage(ctx.getPackageName() + ".hybrid");
        registerPackage("com.valsaro.minebex.hybrid");
    }

    /**
     * Shared by all instances; entries are package names already suffixed with ".HybridAction",
     * and the set ignores duplicates, so building many bridges does not grow it.
     */
    private static Set<String> actionPackages = new HashSet<String>();

    public static void registerPackage(String packageName) {
        actionPackages.add(packageName + ".HybridAction");
    }

    /**
     * Builds each candidate as entry plus target with its first letter upper-cased: target "share"
     * under package a.b.hybrid gives a.b.hybrid.HybridActionShare. The first class that loads is
     * returned, but set iteration order is unspecified, so a name present in two packages may
     * resolve to either. Returns null when no candidate loads; an empty target throws from
     * substring instead.
     */
    public static Class findActionClass(String target) {
        for (String packageName : actionPackages) {
            try {
                return Class.forName(packageName + target.substring(0, 1).toUpperCase() + target.substring(1));
            } catch (ClassNotFoundException e) {
                // try the next registered package
            }
        }
        return null;
    }

    /**
     * The WebView calls this on a background thread. Expects {"id": int, "target": string, "data":
     * object}, with data optional.
     */
    @JavascriptInterface
    public void sendMessage(String jsonStr) {
        try {
            final WebView webView = webViewRef.get();
            if (webView == null) {
                Log.d("Hybrid", "webview is recycled....");
                return;
            }
            Log.d("Hybrid", jsonStr);
            JSONObject json = NBSJSONObjectInstrumentation.init(jsonStr);
            final int callbackId = json.getInt("id");
            String target = json.getString("target");
            JSONObject data = new JSONObject();
            // A missing or non-object data falls back to an empty object, so the action never
            // receives null.
            if(json.optJSONObject("data")!=null)
                data = json.optJSONObject("data");
            Log.d("Hybrid", "target: " + target + ", data: " + (data instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(data) : data.toString()));

            Class clazz = findActionClass(target);
            final HybridAction action = (HybridAction) clazz.newInstance();
            final JSONObject tmpData = data;
            // Posting moves the action onto the WebView's thread, since every action is handed the
            // WebView itself.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    action.doAction(tmpData, webView, context, new ActionCallback() {

                        @Override
                        public void onResult(HybridError error, Object result) {
                            String urlString;
                            // Three reply shapes, e.g. for id 7: an error gives actionDidFinish(7,
                            // {"code":…,"message":…}); a String is single-quoted after escaping;
                            // anything else is inserted through its string form, so a JSONObject
                            // appears as literal JSON and a null result as null.
                            if (error != null) {
                                JSONObject errorJson = new JSONObject();
                                try {
                                    errorJson.put("code", error.code);
                                    errorJson.put("message", error.message);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                urlString = "javascript:WebViewJavascriptBridge.actionDidFinish" +
                                        String.format("(%s, %s)", callbackId, errorJson);
                            } else if (result instanceof String) {
                                // escaped for the quoted script string: backslash, quote and line breaks
                                urlString = "javascript:WebViewJavascriptBridge.actionDidFinish" +
                                        String.format("(%s, null, '%s')", callbackId, ((String) result).replace("\\", "\\\\")
                                                .replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r"));
                            } else {
                                urlString = "javascript:WebViewJavascriptBridge.actionDidFinish" +
                                        String.format("(%s, null, %s)", callbackId, result);
                            }
                            if (webView != null) {
                                final String scriptToRun = urlString;
                                // Posted again because the callback may fire on any thread, while
                                // loadUrl has to run on the WebView's thread.
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            webView.loadUrl(scriptToRun);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });
        } catch (Throwable t) {
            // Any failure here, including an unknown target whose null class makes newInstance
            // throw, is only printed, and the page receives no actionDidFinish call.
            t.printStackTrace();
        }
    }
}
