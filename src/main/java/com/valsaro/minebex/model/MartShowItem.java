/*
 * Holds one product card in a show listing, mapped from JSON by Gson and Serializable. It also has
 * a few client-side fields for category position, tab count and selection.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MartShowItem extends MineBexBaseModel implements Serializable {
    @Expose
    @SerializedName("vid")
    public int mVId;
    @Expose
    @SerializedName("iid")
    public int mIId;
    @Expose
    @SerializedName("img")
    public String mImage;
    @Expose
    @SerializedName("status")
    public int mStatus;
    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @SerializedName("use_color")
    @Expose
    public int mUseColor;

    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("price")
    public int mPrice;
    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;
    @Expose
    @SerializedName("stock")
    public int mStock = -1;
    @Expose
    @SerializedName("sale_tip")
    public String mSaleTip;
    @Expose
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    @Expose
    @SerializedName("cate_id")
    public int mCateId;

    @SerializedName("cate_name")
    public String mCateName;

    @Expose
    @SerializedName("discount")
    public int mDiscount;

    @Expose
    @SerializedName("country_circle_icon")
    public String mCountryCircleIcon;

    @Expose
    @SerializedName("country_name")
    public String mCountryName;

    @Expose
    @SerializedName("label_img")
    public String mLabelImg;

    public int mCatePosition;

    public int mTabCount;

    @SerializedName("recom_id")
    public String mRecomId;

    @Override
    public String analyseRecomId() {
        return mRecomId;
    }

    public boolean mSelect;

    @Override
    public boolean equals(Object o) {
        // Identity is the iid alone, and hashCode returns that same int. Two cards with equal iid
        // but different image or price are equal and collapse in sets and map keys.
        return o instanceof MartShowItem && mIId == ((MartShowItem) o).mIId;
    }

    @Override
    public int hashCode() {
        return mIId;
    }

    @Override
    public String analyseId() {
        return String.valueOf(mIId);
    }
}
