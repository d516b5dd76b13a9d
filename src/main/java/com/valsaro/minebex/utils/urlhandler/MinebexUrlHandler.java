/*
 * Claims URLs that java.net.URL can parse and whose host is minebex.com or a subdomain of it, then
 * turns them into in-app navigation. A beibeiapp_info query value is parsed as JSON into Ads and
 * passed to AdsHandlerChain. Otherwise four page patterns build a brand, overseas-item or
 * group-buy intent, or start a c2c detail screen directly. A failure, or a URL that matches no
 * pattern, yields false, so UrlRouter tries its next handler.
 */
package com.valsaro.minebex.utils.urlhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.UriController;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles links on the minebex.com domain. Known page paths open in-app screens, and a
 * beibeiapp_info parameter is passed to the ads chain.
 */
public class MinebexUrlHandler extends UrlHandler {

    private static final String MINEBEX_DOMAIN = "minebex.com";

    @Override
    public boolean canHandle(String url) {
        boolean can = false;
        if (!TextUtils.isEmpty(url)) {
            try {
                URL u = new URL(url);
                can = isMinebexHost(u.getHost());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return can;
    }

    private static boolean isMinebexHost(String host) {
        // Matching the dotted suffix keeps m.minebex.com in and xminebex.com out.
        return host != null && (host.equals(MINEBEX_DOMAIN) || host.endsWith("." + MINEBEX_DOMAIN));
    }

    @Override
    public boolean handle(String url, Context context) {
        // The cast sits outside the try block, so a Context that is not an Activity throws out to
        // the caller, where UrlRouter.route catches it.
        Activity activity = (Activity) context;

        Matcher m;
        Intent intent = null;
        try {
            URL u = new URL(url);
            Uri uri = Uri.parse(url);

            // Ads info is checked first; after that, find() searches the whole URL string, so a
            // page pattern can match text anywhere in it, including the path or query.
            if (isMinebexHost(u.getHost())) {

                // 带beibeiapp_info的跳转链接
                if(!TextUtils.isEmpty(uri.getQueryParameter("beibeiapp_info"))) {
                    String appInfo = uri.getQueryParameter("beibeiapp_info");
                    // mRawParams keeps the original JSON text next to the parsed fields, and the
                    // chain's answer becomes this handler's result.
                    Ads ads = JsonUtils.fromJson(appInfo, Ads.class);
                    ads.mRawParams = appInfo;
                    return AdsHandlerChain.handleAds(ads, context);
                }

                // 活动/品牌
                if (Pattern.compile("www\\.beibei\\.com/martshow/(\\d+).html").matcher(url).find()) {
                    intent = UriController.buildViewIntent("minebex://brand");
                    m = Pattern.compile("www\\.beibei\\.com/martshow/(\\d+).html").matcher(url);
                    if (m.find()) {
                        // Example: .../martshow/123.html#456 puts 123 in both event_id and mid and
                        // 456 in iid; a non-numeric fragment is ignored.
                        intent.putExtra("event_id", Integer.valueOf(m.group(1)));
                        intent.putExtra("mid", Integer.valueOf(m.group(1)));
                        if(!TextUtils.isEmpty(Uri.parse(url).getFragment())) {
                            try {
                                intent.putExtra("iid", Integer.parseInt(Uri.parse(url).getFragment()));
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                // 海外购商品
                else if (Pattern.compile("www\\.beibei\\.com/detail/(\\d+).html(#sid=\\d+)?").matcher(url).find()) {
                    intent = UriController.buildViewIntent("minebex://oversea_item_detail");
                    m = Pattern.compile("www\\.beibei\\.com/detail/(\\d+).html(#sid=\\d+)?").matcher(url);
                    if (m.find()) {
                        // A digit run too large for int throws here. The catch below drops
                        // the intent that was already built, so the router moves on.
                        intent.putExtra("iid", Integer.valueOf(m.group(1)));
                        if(!TextUtils.isEmpty(m.group(2))) {
                            // Group 2 looks like #sid=5; splitting on '=' leaves 5 as vid.
                            intent.putExtra("vid", Integer.valueOf(m.group(2).split("=")[1]));
                        }
                    }
                }
                // 团购商品详情
                else if (Pattern.compile("www\\.beibei\\.com/tuan/detail/(\\d+).html").matcher(url).find()) {
                    intent = UriController.buildViewIntent("minebex://tuan_item_detail");
                    m = Pattern.compile("www\\.beibei\\.com/tuan/detail/(\\d+).html").matcher(url);
                    if (m.find()) {
                        intent.putExtra("iid", Integer.valueOf(m.group(1)));
                    }
                }
                // c2c商品详情
                else if (Pattern.compile("m\\.beibei\\.com/wego/moment-detail\\.html\\?mid=(\\d+)").matcher(url).find()) {
                    m = Pattern.compile("m\\.beibei\\.com/wego/moment-detail\\.html\\?mid=(\\d+)").matcher(url);
                    if(m.find()) {
                        // This branch starts the screen itself and returns at once, skipping the
                        // shared launch below; the regex needs mid to follow the ? directly.
                        IntentUtils.startC2cItemDetail(activity, String.valueOf(m.group(1)));
                        return  true;
                    }
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the branches above, including the ads path, ends here and yields
            // false.
            intent = null;
        }

        if (intent != null) {
            IntentUtils.startActivity(activity, intent);
            return true;
        } else {
            return false;
        }
    }
}
