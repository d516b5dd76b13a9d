/*
 * Describes one child item of an ad, kept in Ads.mAdsKids and filled by Gson from JSON keys
 * through @SerializedName alone, since no field has @Expose. It covers item id, images, title,
 * integer prices, group size, target, promotion icons and a begin/end time pair. It implements
 * Serializable rather than Parcelable, and the Ads parcel does not carry these children.
 */
package com.valsaro.minebex.ad;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.io.Serializable;
import java.util.List;

public class AdsKids extends MineBexBaseModel implements
        Serializable {
    @SerializedName("iid")
    public int mIId;
    @SerializedName("img")
    public String mImg;
    @SerializedName("brand_logo")
    public String mBrandLogo;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("price")
    public int mPrice;
    @SerializedName("price_ori")
    public int mOriPrice;
    @SerializedName("group_num")
    public int mGroupNum;
    @SerializedName("type")
    public String mType;
    @SerializedName("buying_info")
    public String mBuyingInfo;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;
    @SerializedName("gmt_begin")
    public long mGmtBegin;
    @SerializedName("gmt_end")
    public long mGmtEnd;

}
