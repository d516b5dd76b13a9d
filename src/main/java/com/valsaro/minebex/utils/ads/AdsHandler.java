package com.valsaro.minebex.utils.ads;

import android.content.Context;

import com.valsaro.minebex.ad.Ads;

/**
 * 广告算子: opens the ads of one target. AdsHandlerChain creates it by its class, with the
 * public no-argument constructor.
 */
public abstract class AdsHandler {

    public abstract void handle(Ads ads, Context context);
}
