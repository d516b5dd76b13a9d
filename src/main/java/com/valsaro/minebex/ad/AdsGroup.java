package com.valsaro.minebex.ad;

import java.util.List;
import java.util.Map;

public class AdsGroup {

    /**
     * categoryAds is null for groups built here, so readers must check it.
     */
    public AdsGroup(int index, List<Ads> ads, String title) {
        this(index, ads, title, null);
    }

    public AdsGroup(int index, List<Ads> ads, String title, Map<String, List<Ads>> categoryAds) {
        this.index = index;
        this.ads = ads;
        this.title = title;
        this.categoryAds = categoryAds;
    }

    /**
     * The list is kept by reference, not copied.
     */
    public List<Ads> ads;
    public int index;
    public String title;
    public Map<String, List<Ads>> categoryAds;
}
