/*
 * Tears down a WebView in steps. attachWebView stores the view and, below API 19, uses reflection
 * to place a proxy in front of the WebView's internal provider handler. destroyWebView clears the
 * clients and stops loading, then posts the rest to the front of the view's handler queue: it
 * hides the view, loads about:blank, destroys it, and marks the proxy destroyed so its later
 * messages are dropped. attachWebView must come first, or destroyWebView does nothing.
 */
package com.valsaro.minebex.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Field;

public class WebViewCleaner {

    private WebView webView;
    private PrivateHandlerProxy handlerProxy;

    public void attachWebView(WebView webView){
        this.webView = webView;
        // The reflective hook is attempted only on releases below API 19.
        if (Build.VERSION.SDK_INT < 19) {
            handlerProxy = new PrivateHandlerProxy(webView);
        }
    }

    public void destroyWebView() {
        if (this.webView != null) {
            this.webView.setWebChromeClient(null);
            this.webView.setWebViewClient(null);
            this.webView.stopLoading();
            // A detached view has no handler, and in that case the posted teardown, destroy
            // included, is skipped.
            if (this.webView.getHandler() == null) return;
            // Posting to the front of the queue makes teardown run ahead of messages that are
            // already queued.
            this.webView.getHandler().postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    try {
                        webView.setVisibility(View.GONE);
                        webView.loadUrl("about:blank");
                        webView.destroy();
                        if (handlerProxy != null) {
                            handlerProxy.destroyed = true;
                            handlerProxy.removePendingMessages();
                            handlerProxy = null;
                        }
                        webView = null;
                    } catch (Exception e) {
                        // ignore these exceptions
                    }
                }
            });
        }
    }

    private static class PrivateHandlerProxy extends Handler{

        /**
         * Once this is true, dispatchMessage stops forwarding, so messages that arrive after
         * destroy are swallowed.
         */
        private boolean destroyed = false;
        private Handler privateHandler;

        /**
         * Saves the provider's original handler and writes this proxy into its field, so its
         * messages pass through dispatchMessage. Any reflection failure is swallowed and the
         * constructor simply returns.
         */
        private PrivateHandlerProxy(WebView webView) {
            try {
                Field providerField = webView.getClass().getDeclaredField("mProvider");
                if (providerField != null){
                    providerField.setAccessible(true);
                    Object provider = providerField.get(webView);
                    if (provider != null) {
                        Field privateHandlerField = provider.getClass().getDeclaredField("mPrivateHandler");
                        if (privateHandlerField != null) {
                            privateHandlerField.setAccessible(true);
                            privateHandler = (Handler)privateHandlerField.get(provider);
                            privateHandlerField.set(provider, this);
                        }
                    }
                }
            } catch (Exception e) {
                // ignore these exceptions
            }
        }

        @Override
        public void dispatchMessage(Message msg) {
            if (!destroyed) {
                try {
                    // Forwards to the saved handler, and any exception it throws is swallowed.
                    privateHandler.dispatchMessage(msg);
                }catch (Exception e){
                    // ignore these exceptions
                }
            }
        }

        private void removePendingMessages() {
            if (privateHandler != null) {
                privateHandler.removeMessages(105);
                privateHandler.removeMessages(107);
            }
        }
    }
}
