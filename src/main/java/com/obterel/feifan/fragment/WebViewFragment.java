/*
 * Shows one web page in a pull-to-refresh HBWebView and connects it to the host's title bar, the
 * app router and the share flow. onCreate reads the arguments. onCreateView builds the view, sets
 * the clients, the user agent and the "minebex" JavaScript bridge, then loads the page;
 * onDestroyView tears the view down and nulls the view fields. Sharing is a round trip:
 * requestShareContent asks the page for its share JSON and queues a 200 ms fallback message, and
 * the bridge reply only counts while that message is still pending. Link clicks go to HBRouter.
 */
package com.obterel.feifan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.share.ui.ShareManager;
import com.minebex.common.share.ui.callback.ShareCallback;
import com.obterel.feifan.R;
import com.obterel.feifan.activity.WebViewActivity;
import com.obterel.feifan.share.NavigationHelper;
import com.obterel.feifan.share.ShareHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.utils.WebViewCleaner;
import com.valsaro.videosdk.player.NetworkUtil;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts one WebView page, loaded from the "url" argument or else from inline "content", with
 * optional pull-to-refresh, a back-to-top button and a JavaScript share bridge named "minebex".
 */
public class WebViewFragment extends BaseFragment {
    /**
     * Message code that serves two purposes: while queued it marks a share request as pending, and
     * when it fires it is the timeout fallback.
     */
    public static final int MSG_REQUEST_SHARE_CONTENT = 1000;
    private LinearLayout backTopView;
    private String url;
    private boolean enablePull;
    private HBWebView hbWebView;
    private WebView webView;
    private String content;
    /**
     * Read by onCreateView, so setting it before the view exists takes effect there; changing it
     * afterwards needs a call to setScrollToTop.
     */
    public boolean scrollToTop = true;
    private WebViewCleaner webViewCleaner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, url and content stay null and enablePull stays false, so nothing
        // loads and pull-to-refresh is off.
        if (getArguments() != null) {
            url = getArguments().getString("url");
            content = getArguments().getString("content");
            enablePull = getArguments().getBoolean("enablePull");
        }
    }

    /**
     * Returns the inner WebView; it is null before onCreateView() runs and after onDestroyView() runs.
     */
    public WebView getWebView() {
        return webView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_hb_webview, container, false);
        backTopView = (LinearLayout) v.findViewById(R.id.img_back_top);
        hbWebView = (HBWebView) v.findViewById(R.id.wv_main);
        webView = hbWebView.getRefreshableView();
        hbWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                try {
                    String title = webView.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        ((BaseActivity) getActivity()).setTitle(title);
                    }

                    // The header asks the server for the page if it changed after a fixed
                    // timestamp, so the refresh gets a full response instead of reusing the cached
                    // copy.
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("If-Modified-Since", "Sat, 29 Oct 1994 19:43:31 GMT");
                    webView.loadUrl(webView.getUrl(), extraHeaders);
                } catch (Exception e) {
                    // Any exception here, including the cast of the host to BaseActivity, is only
                    // printed.
                    e.printStackTrace();
                }
            }
        });
        // 更改UA
        try {
            String ua = webView.getSettings().getUserAgentString();
            // Every "Minebex" in the default user agent becomes "Feifan"; if this throws, the
            // default user agent is kept.
            ua = ua.replace("Minebex", "Feifan");
            webView.getSettings().setUserAgentString(ua);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The client holds the activity through a WeakReference, so it does not keep the activity
        // alive.
        WebViewActivityClient client = new WebViewActivityClient(getActivity());
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new HBWebChromeClient());

        if (!enablePull) {
            hbWebView.disablePullToRefresh();
        }

        // The cleaner is paired with destroyWebView in onDestroyView.
        webViewCleaner = new WebViewCleaner();
        webViewCleaner.attachWebView(webView);

        // 分享js交互对象
        webView.addJavascriptInterface(new ShareJsInterface(), "minebex");
        // A non-empty url wins over content, and inline content is loaded with about:blank as its
        // base URL.
        if (!TextUtils.isEmpty(url))
            webView.loadUrl(url);
        else if (!TextUtils.isEmpty(content))
            webView.loadDataWithBaseURL("about:blank", content, "text/html", "UTF-8",
                    null);
        // Must come after backTopView and webView are assigned, since setScrollToTop uses both.
        setScrollToTop(scrollToTop);
        return v;
    }

    /**
     * Can only be called after onCreateView, because it uses backTopView and webView, and the
     * refreshable view must be a ScrollChangedListenableWebView for the cast to succeed. Each call
     * hides the button and replaces both listeners.
     */
    public void setScrollToTop(final boolean scrollToTop) {
        this.scrollToTop = scrollToTop;
        backTopView.setVisibility(View.GONE);
        backTopView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                webView.scrollTo(0, 0);
                backTopView.setVisibility(View.GONE);
            }
        });

        ((PullToRefreshWebView.ScrollChangedListenableWebView) webView).setOnScrollChangedListener(new PullToRefreshWebView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                // Scroll callbacks can arrive after the fragment is detached, when getActivity()
                // is null. Example: with a screen height of 1920, l=0 and t=2000 show the button,
                // and t=1500 hides it.
                if (getActivity() != null) {
                    // The button shows only when l < t, t is above one screen height and the flag
                    // given to setScrollToTop is true; otherwise it is hidden.
                    if (l < t && t > NetworkUtil.getScreenHeight(getActivity()) && scrollToTop)
                        backTopView.setVisibility(View.VISIBLE);
                    else
                        backTopView.setVisibility(View.GONE);
                }
            }

        });
    }

    @Override
    public void onDestroyView() {
        // After this, getWebView() returns null and onPageFinished skips its hbWebView call.
        webViewCleaner.destroyWebView();
        webViewCleaner = null;
        webView = null;
        hbWebView = null;
        super.onDestroyView();
    }

    /**
     * Implemented by the hosting context to be notified once the first page has finished loading.
     */
    public static interface OnFirstPageListener {
        /**
         * Called once, by the first onPageFinished of a WebViewActivityClient, and only when the
         * context passed to that client implements this interface.
         */
        public void onFirstPageFinished();
    }

    /**
     * 分享接口
     */
    protected String shareTitle = "";
    /**
     * An empty shareUrl or shareTitle is filled from the WebView in shareToPlatform.
     */
    protected String shareImage = "";
    protected String shareUrl = "";
    protected String shareDesc = "";
    protected String shareCallback = "";
    protected String sharePlatform = "";
    /**
     * Runs only when no page reply arrived within the 200 ms. It then shares whatever the share
     * fields still hold, unless checkLoginOrRedirect returns true.
     */
    protected Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REQUEST_SHARE_CONTENT) {
                if (getActivity() != null && !getActivity().isFinishing() && !NavigationHelper.checkLoginOrRedirect(getActivity())) {
                    // A non-zero result shares at once; otherwise sharing happens only through
                    // onPlatformSelected.
                    int platformType = share(getActivity(), sharePlatform);
                    if (platformType != 0) {
                        shareToPlatform(platformType);
                    }
                }
            }
        }
    };

    /**
     * A queued message means a request is already in flight, so repeated calls within 200 ms do
     * nothing. The script passes the value of the page element app_share_conf to the bridge, if
     * that element exists.
     */
    public void requestShareContent() {
        if (shareHandler.hasMessages(MSG_REQUEST_SHARE_CONTENT)) {
            return;
        }
        webView.loadUrl("javascript:var a = document.getElementById('app_share_conf'); if(a != null) minebex.setShareContent(a.value)");
        shareHandler.sendMessageDelayed(shareHandler.obtainMessage(MSG_REQUEST_SHARE_CONTENT), 200);
    }

    @Override
    public int share(Context activity, String sharePlatform) {
        ShareManager shareManager = new ShareManager();
        // An empty platform falls back to "timeline_weixin_copy".
        return shareManager.requestShare(activity, TextUtils.isEmpty(sharePlatform) ? "timeline_weixin_copy" : sharePlatform, new ShareCallback() {

            @Override
            public void onPlatformSelected(int type) {
                shareToPlatform(type);
            }

            @Override
            public void onCancel() {
            }

        });
    }

    private void shareToPlatform(int type) {
        // The filled-in values are stored back in the fields, so later shares reuse them even if
        // the page has changed.
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = webView.getUrl();
        }
        if (TextUtils.isEmpty(shareTitle))
            shareTitle = webView.getTitle();
        ShareHelper.share(getActivity(), type, shareTitle, shareDesc, shareUrl, shareImage, null, null);
    }

    /**
     * WebView calls JavaScript interface methods off the UI thread, so setShareContent moves its
     * work onto the UI thread.
     */
    protected class ShareJsInterface {
        @JavascriptInterface
        public void setShareContent(final String json) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // A reply that arrives after the fallback fired, or that was never requested,
                    // is ignored.
                    if (!shareHandler.hasMessages(MSG_REQUEST_SHARE_CONTENT) || getActivity().isFinishing()) {
                        return;
                    }
                    try {
                        // title, desc, image and url are required: if any is missing, getString
                        // throws and nothing is stored, and the fallback message later shares the
                        // old values. platform and callback become "" when absent.
                        JSONObject jsonObject = new JSONObject(json);
                        String title = jsonObject.getString("title");
                        String desc = jsonObject.getString("desc");
                        String img = jsonObject.getString("image");
                        String url = jsonObject.getString("url");
                        String platform = jsonObject.optString("platform");
                        String callback = jsonObject.optString("callback");
                        // 绑定分享内容
                        shareHandler.removeMessages(MSG_REQUEST_SHARE_CONTENT);
                        shareTitle = title;
                        shareUrl = url;
                        shareImage = img;
                        shareDesc = desc;
                        sharePlatform = platform;
                        shareCallback = callback;

                        if (NavigationHelper.checkLoginOrRedirect(getActivity())) {
                            return;
                        }

                        int platformType = share(getActivity(), sharePlatform);
                        if (platformType != 0) {
                            shareToPlatform(platformType);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 是否允许下拉刷新 </br>
     * true--允许 false--不允许
     *
     * @param enabled
     */
    public void setPullEnabled(boolean enabled) {
        // Does nothing before onCreateView or after onDestroyView, and it does not update
        // enablePull.
        if (hbWebView != null) {
            hbWebView.setMode(enabled ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED);
        }
    }

    private class WebViewActivityClient extends NBSWebViewClient {

        /**
         * onCreateView creates a new client each time, so a recreated view reports its first page
         * again.
         */
        protected boolean firstPage = true;

        protected WeakReference<Context> mContext;

        public WebViewActivityClient(Context context) {
            mContext = new WeakReference<>(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from loading the URL itself; when the context is
            // gone, the click is dropped.
            if (mContext.get() == null) {
                return true;
            }
            return HBRouter.open(mContext.get(), url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The page can finish after onDestroyView has nulled hbWebView.
            if (hbWebView != null)
                hbWebView.onRefreshComplete();
            if (getActivity() instanceof WebViewActivity)
                getActivity().setTitle(view.getTitle());
            if (firstPage) {
                Context activity = mContext.get();
                if (activity instanceof WebViewFragment.OnFirstPageListener) {
                    ((OnFirstPageListener) activity).onFirstPageFinished();
                }
                firstPage = false;
            }
        }
    }

    /**
     * Updates the title as soon as one is received, before onPageFinished sets it again.
     */
    private class HBWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (getActivity() instanceof WebViewActivity)
                getActivity().setTitle(title);
            super.onReceivedTitle(view, title);
        }
    }
}
