/*
 * Holds a recommendation response parsed by Gson. It carries two MartShowItem lists from separate
 * keys, a count, a recommendation id and a tip string, and callers read them directly.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecomItems extends MineBexBaseModel {

    @Expose
    @SerializedName("recom_id")
    public String mRecomId;

    /* [购买成功页主题推荐数据] */
    @Expose
    @SerializedName("recom_items")
    public List<MartShowItem> paySuccess;

    @Expose
    public int count;

    @Expose
    @SerializedName("martshow_items")
    public List<MartShowItem> recomList;

    @Expose
    @SerializedName("tip")
    public String mPayTip;
}
