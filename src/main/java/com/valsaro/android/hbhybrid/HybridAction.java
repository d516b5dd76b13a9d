package com.valsaro.android.hbhybrid;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * One command a page can send through HybridBridge: the class HybridAction&lt;Target&gt; of a
 * registered package answers the message whose target is &lt;target&gt;.
 */
public interface HybridAction {

    /**
     * Runs on the UI thread.
     *
     * @param args     the message's "data"
     * @param callback answers the page, once (or, for listeners, once per event)
     */
    void doAction(JSONObject args, WebView webView, Context context, ActionCallback callback);
}
