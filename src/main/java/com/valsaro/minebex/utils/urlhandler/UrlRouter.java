/*
 * Routes a URL through a fixed chain of resolvers and reports whether any of them took it. The
 * chain runs HBRouter, then a built-in handler list, then handlers from registered providers, and
 * last ads parsing for minebex-scheme links. The first step that returns true ends the search, so
 * order decides which resolver wins. open() adds a final fallback that shows http or https links
 * on three listed domains in the in-app webview. A single shared instance holds both lists, and
 * getInstance() fills the provider list on demand.
 */
package com.valsaro.minebex.utils.urlhandler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;

import java.util.ArrayList;
import java.util.List;

public class UrlRouter {
    public interface HandlerProvider {
        /**
         * Called on every route, so providers can return handlers bound to the current WebView and
         * Handler; both are null when the call comes from open().
         */
        List<UrlHandler> getHandlers(Context context, WebView webView, Handler h);
    }

    private static UrlRouter instance = new UrlRouter();

    private List<HandlerProvider> handlerProviders = new ArrayList<>();

    private List<UrlHandler> handlers = new ArrayList<>();

    /**
     * 匹配所有url跳转
     */
    public boolean route(final String url, final Context context, WebView webView, Handler h) {
        if(TextUtils.isEmpty(url)) return false;

        // Throwable is caught below, so a failing resolver, even one that throws an Error, makes
        // route return false instead of crashing the caller.
        try {
            // HBRouter 路由
            if (HBRouter.open(context, url)) {
                LogUtils.info("HBRouter", "Hit Directly Open url = " + url);
                return true;
            }

            // 本地handler路由
            if (handleLocal(url, context)) {
                return true;
            }

            if (handleWithWebView(url, context, webView, h)) {
                return true;
            }

            // 支持beibei://Ads跳转链接
            Uri uri = Uri.parse(url);
            // Only the "minebex" scheme is parsed as an ads link.
            if(TextUtils.equals(uri.getScheme(), "minebex")){
                Ads ads = AdsHandlerChain.parseAds(uri);
                // 如果有广告跳转
                if(AdsHandlerChain.handleAds(ads, context)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean handleLocal(final String url, final Context context){
        // Built on first use; MinebexUrlHandler comes first, so a minebex.com link is offered to
        // it before the configured download pattern is tried.
        if (handlers.isEmpty()) {
            handlers.add(new MinebexUrlHandler());
            handlers.add(new AppDownloadUrlHandler());
            handlers.add(new LocalUrlHandler());
            handlers.add(new QqChatUrlHandler());
            handlers.add(new TelUrlHandler());
        }

        // 本地识别处理
        for (UrlHandler h : handlers) {
            if (h.canHandle(url)) {
                // A handler that claims a URL but returns false does not stop the loop; later
                // handlers still get a turn.
                if (h.handle(url, context)) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean handleWithWebView(final String url, final Context context, WebView webView, Handler h){
        // 从其他模块获取handler处理
        List<UrlHandler> providedHandlers = new ArrayList<>();
        for (HandlerProvider p : handlerProviders) {
            providedHandlers.addAll(p.getHandlers(context, webView, h));
        }

        for (UrlHandler urlHandler : providedHandlers) {
            if (urlHandler.canHandle(url)) {
                if (urlHandler.handle(url, context)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 最后的打开网页操作
     */
    public boolean open(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The webview fallback applies only when every resolver in route declines; other schemes
        // or hosts still return false.
        boolean openSuccess = route(url, context, null, null);
        if (!openSuccess) {
            try {
                Uri uri = Uri.parse(url);
                if ((TextUtils.equals(uri.getScheme(), "http") || TextUtils
                        .equals(uri.getScheme(), "https"))
                        && (hostMatches(uri.getHost(), "minebex.com")
                        || hostMatches(uri.getHost(), "mizhe.com")
                        || hostMatches(uri.getHost(), "yuerbao.com"))) {

                    Intent intent = IntentUtils.webviewIntent(context);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return openSuccess;
    }

    /**
     * Same suffix rule as MinebexUrlHandler: the bare domain or a subdomain matches, and a null
     * host does not.
     */
    private static boolean hostMatches(String host, String domain) {
        // Example: m.minebex.com and minebex.com both match minebex.com, while xminebex.com does
        // not.
        return host != null && (host.equals(domain) || host.endsWith("." + domain));
    }

    public static UrlRouter getInstance() {
        // While no provider is registered, the actions are invoked again on each call, because an
        // empty result leaves the list empty; returned objects that are not a HandlerProvider are
        // dropped.
        if (instance.handlerProviders.isEmpty()) {
            List<Object> providers =  ActionRouter.invokeActions("beibeiaction://minebex/register_url");
            for (Object o : providers) {
                if (o instanceof HandlerProvider) {
                    instance.handlerProviders.add((HandlerProvider) o);
                }
            }
        }

        return instance;
    }

}
