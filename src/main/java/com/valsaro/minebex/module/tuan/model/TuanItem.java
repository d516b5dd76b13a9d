/*
 * Gson model of a group-buy item that extends the mart show item with brand, group-buy label,
 * price, stock, sales and time fields, each read from the JSON key named in its annotation. A few
 * fields have no JSON key of their own. The string constants name group-buy kinds, and the id key
 * this item reports is item_id.
 */
package com.valsaro.minebex.module.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MartShowItem;

import java.io.Serializable;

/**
 * 拼团商品
 */
public class TuanItem extends MartShowItem implements Serializable {

    @Expose
    @SerializedName("brand")
    public String mBrand;
    /**
     * 品牌logo
     */
    @Expose
    @SerializedName("brand_logo")
    public String mBrandLogo;
    @Expose
    @SerializedName("logo")
    public String mLogo;

    /**
     * 拼购标签类型
     */
    @Expose
    @SerializedName("um_type")
    public int mTuanType;
    /**
     * 拼购标签类型描述
     */
    @Expose
    @SerializedName("um_type_desc")
    public String mTuanTypeDesc;

    /**
     * 拼购标签图片
     */
    @Expose
    @SerializedName("um_type_img")
    public String mTuanTypeImg;
    /**
     * 标签描述
     */
    @Expose
    @SerializedName("tag_desc")
    public String mTagDesc;

    @Expose
    @SerializedName("is_hot")
    public int hot;

    @Expose
    @SerializedName("price_group")
    public int mTuanPrice;

    @Expose
    @SerializedName("num")
    public int mSum;

    @Expose
    @SerializedName("event_id")
    public int mEId;


    @Expose
    @SerializedName("is_seckill")
    public boolean mIsSeckill;

    /**
     * These four fields carry no Expose or SerializedName annotation, so no JSON key is mapped to
     * them here.
     */
    public String mDesc;
    public String mTip;
    public int mAdsType;

    /**
     * Begin and end times from gmt_begin and gmt_end, kept as long values in whatever unit the
     * server sends.
     */
    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;
    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;
    /**
     * 库存总数
     */
    @Expose
    @SerializedName("total_stock")
    public int mTotalStock;
    /**
     * 剩余库存
     */
    @Expose
    @SerializedName("surplus_stock")
    public int mSurplusStock;
    /**
     * 已售数量
     */
    @Expose
    @SerializedName("sale_num")
    public int mSaleNumber;

    /**
     * 商品销量
     */
    @Expose
    @SerializedName("sale_total_num")
    public int mSaleTotalNumber;


    /**
     * 商品点击数
     */
    @Expose
    @SerializedName("click_num")
    public int mClickNumber;

    /**
     * 收藏数
     */
    @Expose
    @SerializedName("followed_num")
    public int mFollowedNum;

    public int mStartTime;

    /**
     * 拼购方式为单品爆款
     */
    public static final String TUAN_TYPE_LARGE = "large";
    /**
     * 拼购方式为超值包邮
     */
    public static final String TUAN_TYPE_BIGBRAND = "bigbrand";
    /**
     * 拼购方式为散货特惠
     */
    public static final String TUAN_TYPE_LIMIT = "limit";
    /**
     * 拼购方式为选品质货
     */
    public static final String TUAN_TYPE_QUALITY = "quality";
    /**
     * 拼购方式为最后疯抢
     */
    public static final String TUAN_TYPE_LAST_BUSY = "last_buy";


    /**
     * Returns item_id as the name of the id key that the parent model asks for.
     */
    @Override
    public String analyseIdName() {
        return "item_id";
    }

}
