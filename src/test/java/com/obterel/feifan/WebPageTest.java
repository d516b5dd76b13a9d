package com.obterel.feifan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.minebex.android.hbrouter.HBRouter;
import com.obterel.feifan.activity.WebViewActivity;
import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.android.hbhybrid.HybridBridge;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens a page of the stand-in through the app's webview route and plays the page: its messages
 * to WebViewJavascriptBridge and the answers the bridge loads back into it.
 */
public abstract class WebPageTest extends ShopTestBase {

    protected static final String PAGE = "http://m.store.example/ffms/i/home.html";

    protected ActivityController<WebViewActivity> controller;
    protected WebViewActivity activity;
    protected WebView webView;
    private int messageId;

    /** Opens feifan://feifan/webview?url=&lt;url&gt;&lt;query&gt; as a link of another screen does. */
    protected WebViewActivity open(String url, String query) {
        HBRouter.open(RuntimeEnvironment.getApplication(), "feifan://feifan/webview?url=" + Uri.encode(url) + query);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        activity = controller.get();
        webView = ((HBWebView) activity.findViewById(R.id.wv_main)).getRefreshableView();
        settle();
        return activity;
    }

    /**
     * Sends {id, target, data} as the page does and returns the arguments after the id of the
     * answer the bridge loaded into the page, e.g. "null, true" or "{"code":2,...}"; null while
     * there is none.
     */
    protected String send(String target, String data) {
        HybridBridge bridge = (HybridBridge) shadowOf(webView).getJavascriptInterface("WebViewJavascriptBridge");
        messageId++;
        bridge.sendMessage("{\"id\":" + messageId + ",\"target\":\"" + target + "\",\"data\":" + data + "}");
        settle();
        return answer();
    }

    /** The answer to the last message sent, or null while there is none. */
    protected String answer() {
        settle();
        String url = shadowOf(webView).getLastLoadedUrl();
        String prefix = "javascript:WebViewJavascriptBridge.actionDidFinish(" + messageId + ", ";
        return url != null && url.startsWith(prefix) ? url.substring(prefix.length(), url.length() - 1) : null;
    }

    /** A finger drag on the view, from (x0, y0) to (x1, y1). */
    protected static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] steps = {0, 0.5f, 1, 1};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], x0 + (x1 - x0) * steps[i], y0 + (y1 - y0) * steps[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
    }
}
