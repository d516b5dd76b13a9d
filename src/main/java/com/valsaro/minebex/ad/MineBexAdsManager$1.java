package com.valsaro.minebex.ad;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures List<Ads> as a full generic type so Gson rebuilds elements as Ads despite erasure.
 */
class MineBexAdsManager$1 extends TypeToken<List<Ads>> {
}
