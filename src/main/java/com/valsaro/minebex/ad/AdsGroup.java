/*
 * Bundles one ad id and a string key with a list of Ads and an optional category map; the
 * three-argument constructor leaves that map null.
 */
package com.valsaro.minebex.ad;

import java.util.List;
import java.util.Map;

public class AdsGroup {

    public AdsGroup(int adId, List<Ads> ads, String key) {
        this(adId, ads, key, null);
    }

    public AdsGroup(int adId, List<Ads> ads, String key, Map<String, List<Ads>> categoryAds) {
        this.adId = adId;
        this.ads = ads;
        this.key = key;
        this.categoryAds = categoryAds;
    }

    public List<Ads> ads;
    public int adId;
    public String key;
    public Map<String, List<Ads>> categoryAds;
}
