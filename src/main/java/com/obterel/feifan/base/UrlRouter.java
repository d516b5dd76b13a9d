/*
 * Opens a page for a link: HBRouter gets the first try, and if it declines, an http or https link
 * whose host is one of four domains or their subdomains opens in WebViewActivity. The result is
 * true only when either path handled the link; empty input and any exception in the fallback give
 * false.
 */
package com.obterel.feifan.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.obterel.feifan.activity.WebViewActivity;

/**
 * 路由解析器 </br> 根据传入的路由地址，路由到对应的页面
 *
 */
public class UrlRouter {

    public static boolean openUrl(String url, Context context) {
        boolean opened = false;
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        opened = HBRouter.open(context, url);

        if (!opened) {
            try {
                Uri uri = Uri.parse(url);
                if (TextUtils.equals(uri.getScheme(), "http") || TextUtils.equals(uri.getScheme(), "https")) {
                    // E.g. m.shop.example matches through the dot suffix, while myshop.example
                    // does not, because hostMatches requires the dot.
                    if (hostMatches(uri.getHost(), "shop.example") || hostMatches(uri.getHost(), "deals.example")
                            || hostMatches(uri.getHost(), "baby.example") || hostMatches(uri.getHost(), "mall.example")) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                        return true;
                    }
                }
            } catch (Exception e) {
                // Covers failures from parsing and from startActivity; opened is still false at
                // this point.
                return false;
            }
        }

        return opened;
    }

    /**
     * The bare domain or one of its subdomains; a null host does not match.
     */
    private static boolean hostMatches(String host, String domain) {
        return host != null && (host.equals(domain) || host.endsWith("." + domain));
    }
}
