package com.obterel.feifan;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import com.obterel.feifan.activity.WebViewActivity;
import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.android.hbhybrid.HybridBridge;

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
        controller = open("feifan://feifan/webview?url=" + Uri.encode(url) + query);
        activity = controller.get();
        webView = ((HBWebView) activity.findViewById(R.id.wv_main)).getRefreshableView();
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

    /** The page gives what it shares, as its script does when the app asks for its share content. */
    protected void pageShares(String json) throws Exception {
        Object page = shadowOf(webView).getJavascriptInterface("minebex");
        page.getClass().getMethod("setShareContent", String.class).invoke(page, json);
    }
}
