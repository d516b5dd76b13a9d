/*
 * Fragment whose whole view is a WebView built in code. It loads the "url" argument, or the
 * "content" argument as HTML when url is empty. A HybridBridge is exposed to page script, and the
 * nested client routes navigation through LogUtil.handleUrl. The client also serves JPEG, PNG and
 * WebP images from ImageLoader and other resources from WebCacheManager's local files. Bridge
 * listeners register through ListenerRegistry and are told of a successful share when a ShareEvent
 * with code 0 arrives. The WebView is destroyed through WebViewCleaner before BaseFragment's own
 * teardown.
 */
package com.valsaro.minebex.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.minebex.common.share.model.ShareEvent;
import com.valsaro.android.hbhybrid.BridgeListener;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.file.FileHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.hybird.WebCacheManager;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.LogUtil;
import com.valsaro.minebex.utils.WebViewCleaner;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * webview的base fragment
 */
public class BaseWebFragment extends BaseFragment implements ListenerRegistry {

    private WebView webView;
    private String url;
    private WebViewCleaner webHelper;
    private String content;
    /**
     * Created on the first addListener call; null means no listener has ever registered.
     */
    private List<BridgeListener> listeners;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            // Either argument may be absent, and url wins over content in onCreateView.
            url = getArguments().getString("url");
            content = getArguments().getString("content");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,Bundle bundle) {

        // A fresh WebView is made on each view creation and returned as the fragment's view.
        webView = new WebView(getActivity());

        webHelper = new WebViewCleaner();
        // The cleaner keeps the view so onDestroyView can destroy it.
        webHelper.attachWebView(webView);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(params);
        WebSettings ws = webView.getSettings();
        ws.setBuiltInZoomControls(false);
        ws.setSupportZoom(false);
        ws.setAllowFileAccess(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setJavaScriptEnabled(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setDatabaseEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setAppCacheEnabled(true);
        // App cache goes in the app-private "cache" directory returned by getDir.
        String appCachePath = this.getActivity().getDir("cache", Context.MODE_PRIVATE).getPath();
        ws.setAppCachePath(appCachePath);

        HybridBridge bridge = new HybridBridge(webView, getActivity());
        // Page script reaches the bridge under the name WebViewJavascriptBridge.
        webView.addJavascriptInterface(bridge, "WebViewJavascriptBridge"); // 注册hybrid bridge;
        try {
            String ua = ws.getUserAgentString();
            // Appends the hybrid marker and the app version: version name 3.2.0 gives "<default
            // agent> Hybrid/1.0.1 Minebex/3.2.0 (Android)". If anything here throws, the default
            // agent string is kept.
            ua += String.format(" Hybrid/1.0.1 Minebex/%s (Android)", DeviceUtils.getVersionName(getActivity()));

            ws.setUserAgentString(ua);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyWebViewClient client = new MyWebViewClient(getActivity());
        webView.setWebViewClient(client);

        // url has priority, and with neither argument set the WebView stays empty.
        if (!TextUtils.isEmpty(url)) {
            this.webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(content)) {
            this.webView.loadDataWithBaseURL("about:blank", content,"text/html", "UTF-8", null);
        }

        return webView;
    }

    /**
     * Static, and holds the context only weakly, so the client keeps no strong reference to the
     * activity.
     */
    private static class MyWebViewClient extends NBSWebViewClient {
        private WeakReference<Context> mContext;
        /**
         * Kept per client instance, so only the first page finished after each view creation is
         * reported.
         */
        private boolean firstPage = true;

        private MyWebViewClient(Context context){
            mContext = new WeakReference<Context>(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this WebView load the URL and true stops it. URLs that
            // handleUrl takes are therefore not loaded here, and once the context is collected
            // every navigation is stopped.
            if (mContext.get() != null && !LogUtil.handleUrl(url, mContext.get())) {
                // urls the handler does not take load in this web view
                return false;
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (firstPage) {
                Context context = mContext.get();
                // Only a context that implements WebPageListener is told, and the flag is cleared
                // either way.
                if (context instanceof WebPageListener) {
                    ((WebPageListener) context).onFirstPageFinished();
                }
                firstPage = false;
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            String type = WebCacheManager.getMimeType(url); // 取url对应资源的mime-type
            // Image types are matched by substring, so "image/png" matches "png". WebView calls
            // this off the main thread, so the synchronous ImageLoader get blocks only that
            // thread.
            if (!TextUtils.isEmpty(type) && (type.contains("jpeg") || type.contains("png") || type.contains("webp")) && mContext.get() != null) {
                Object obj = ImageLoader.with(mContext.get()).load(url).get(); // 用ImageLoader同步获取图片资源
                if (obj != null && obj instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) obj;
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    // png is tested before jpeg, and any other match (webp) is encoded as WebP,
                    // each at quality 90.
                    if (type.contains("png")) { // 按资源的mime-type 转成同格式图片上送webview
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream); // 图片压缩
                    } else if (type.contains("jpeg")) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.WEBP, 90, outputStream);
                    }
                    byte[] data = outputStream.toByteArray();
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // An empty encode or a non-Bitmap result falls through to the local-file
                    // lookup below.
                    if (data.length > 0) { // 数据交给webview加载
                        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
                        return new WebResourceResponse(type, "UTF-8", inputStream);
                    }
                }
            }

            String filePath = WebCacheManager.getCachedFilePath(url, null);// 取url对应的本地离线文件路径
            WebResourceResponse response = null;
            if (!TextUtils.isEmpty(filePath)) {//存在url对应的本地离线文件
                FileInputStream inputStream = FileHelper.openStream(filePath.replace("file://", ""));
                response = new WebResourceResponse(type, "UTF-8", inputStream);
            } else { // 用默认网络请求
                // With no local copy, whatever NBSWebViewClient's own shouldInterceptRequest
                // returns is used.
                response = super.shouldInterceptRequest(view, url);
            }
            return response;
        }

    }

    @Override
    public void onDestroyView() {
        // Destroyed before super, so BaseFragment's teardown runs with the WebView already gone.
        webHelper.destroyWebView();
        webHelper = null;
        webView = null;
        super.onDestroyView();
    }

    @Override
    public void addListener(BridgeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public void removeListener(BridgeListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void onEventMainThread(ShareEvent shareEvent) {
        // Only code 0 counts as success. Each registered ShareListener gets shareSuccess(true) and
        // other listeners are skipped. EventBus delivers this on the main thread, and only while
        // the fragment is registered.
        if (shareEvent.code == 0 && listeners != null) {
            for (BridgeListener listener : listeners) {
                if (listener instanceof BridgeListener.ShareListener) {
                    ((BridgeListener.ShareListener) listener).shareSuccess(true);
                }
            }
        }
    }

    /**
     * Implemented by the client's context to learn when the first page has finished loading.
     */
    public interface WebPageListener {
        void onFirstPageFinished();
    }
}
