/*
 * Describes one ad load: the slot id, an optional key that groups results within a slot, an
 * action, and preview and force-refresh flags. Setters return this for chaining, and load() hands
 * the request to the AdsManager singleton.
 */
package com.valsaro.minebex.ad;

import android.text.TextUtils;

public class AdsRequest {

    /**
     * 广告位id
     */
    public int adId;

    /**
     * 广告位对应的key键
     */
    public String key;

    /**
     * 广告位的action
     */
    public String action;

    /**
     * 是否为预览模式
     */
    public boolean preview = false;

    /**
     * 是否需要强制刷新
     */
    private boolean forceRefresh = false;


    public AdsRequest setAdId(int adId) {
        this.adId = adId;
        return this;
    }

    public AdsRequest setKey(String key) {
        this.key = key;
        return this;
    }

    public AdsRequest setAction(String action) {
        this.action = action;
        return this;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public boolean hasKey() {
        // Force-refresh counts as keyed, so its response is parsed into a Map and the whole map is
        // posted in the event.
        return forceRefresh || !TextUtils.isEmpty(key);
    }

    /**
     * 调用AdsManger加载广告
     */
    public void load() {
        AdsManager.getInstance().loadAds(this);
    }

}
