package com.valsaro.minebex.ad;

/**
 * 广告筛选数据源
 */
public interface AdsDataSource {

    /**
     * 获取广告位的广告数据
     */
    public String getCachedAds(int id);

    /**
     * 设置待更新的时间戳
     */
    public void setConfigTime(long time);
}
