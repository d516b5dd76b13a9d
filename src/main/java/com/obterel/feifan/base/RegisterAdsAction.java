package com.obterel.feifan.base;

import android.content.Context;

import com.obterel.feifan.share.NavigationHelper;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.utils.ads.AdsHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告算子注册: answers beibeiaction://minebex/register_ads (assets/bundle.json) with the app's ad
 * handlers by target, which AdsHandlerChain uses for an ad that no route opens.
 */
public class RegisterAdsAction extends AbstractAction<String> {

    @Override
    public Object action() {
        Map<String, Class> handlers = new HashMap<>();
        handlers.put("http", WebAdsHandler.class);
        return handlers;
    }

    /**
     * Opens the ad's web page in WebViewActivity.
     */
    public static class WebAdsHandler extends AdsHandler {

        @Override
        public void handle(Ads ads, Context context) {
            context.startActivity(NavigationHelper.createWebViewIntent(context).putExtra("url", ads.target));
        }
    }
}
