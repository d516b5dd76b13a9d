package com.valsaro.android.hbhybrid;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.valsaro.minebex.utils.DeviceUtils;

/**
 * The pull-to-refresh WebView of hybrid pages: JavaScript on, the hybrid user agent, and the
 * HybridBridge as the page's WebViewJavascriptBridge, whose actions get this view's context (the
 * hosting Activity).
 */
public class HBWebView extends PullToRefreshWebView {

    public HBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebView webView = getRefreshableView();
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setUserAgentString(ws.getUserAgentString()
                + String.format(" Hybrid/1.0.1 Minebex/%s (Android)", DeviceUtils.getVersionName(context)));
        webView.addJavascriptInterface(new HybridBridge(webView, context), "WebViewJavascriptBridge");
    }

    public void disablePullToRefresh() {
        setMode(Mode.DISABLED);
    }
}
