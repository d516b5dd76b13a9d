/*
 * Adapts a recommendation entry to the Recommend interface by returning its raw fields. The img
 * string serves as getUrl, sale_tip serves as getDesc, and analyseRecomId returns the recom_id
 * value.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * 推荐接口
 */
public class RecomendItem extends MineBexBaseModel implements Recommend {
    public String title;
    public String img;
    public long iid;
    /**
     * getPrice and getOriPrice return these ints unchanged.
     */
    public int price;
    public int price_ori;
    public String event_type;
    public String sale_tip;

    @SerializedName("recom_id")
    public String mRecomId;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return img;
    }

    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public int getOriPrice() {
        return price_ori;
    }

    @Override
    public String getDesc() {
        return sale_tip;
    }

    @Override
    public String analyseRecomId() {
        return mRecomId;
    }
}
