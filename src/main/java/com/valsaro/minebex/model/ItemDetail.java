/*
 * Models one product's detail response as a Gson-mapped bean: most fields bind to JSON keys
 * through @SerializedName, with nested types for recommendations, group buying, tax, coupons and
 * platform promises. Helper predicates classify the item from mEventType plus flag fields. One
 * example is the "show" event with mall type 1. Another is the "oversea" or "tuan" event with
 * group data present. Images arrive as the imgs map in mRawThumbnail, and getThumbnails turns them
 * lazily into the cached mThumbnail list. clearThumbnail drops that cache so the next call
 * rebuilds it, and addThumbnail appends to it. Thumbnail implements Parcelable, writing only its
 * id and image.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.module.tuanbuy.model.TuanBuyDetailContent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情
 * 
 */
public class ItemDetail extends MineBexBaseModel {
	/**
	 * Item id, also put into the error report when an imgs key cannot be parsed as an integer.
	 */
	@Expose
	@SerializedName("iid")
	public int mId;
	@Expose
	@SerializedName("uid")
	public String mUid;
	@Expose
	public List<BackShellLevel> order_back_shell_levels;
	@Expose
	@SerializedName("order_back_shell_rule_url")
	public String mBackShellRuleUrl;
	@Expose
	@SerializedName("order_back_shell_msg")
	public String mBackShellMsg;
	@Expose
	@SerializedName("title")
	public String mTitle;
	@Expose
	public List<String> labels;
	@Expose
	@SerializedName("brand_sub_title")
	public String mBrandSubTitle;

	@SerializedName("brand_desc")
	public String mBrandDesc;
	@Expose
	public boolean has_promotion;
	@Expose
	public String logo;
	@Expose
	public String brand;
	@SerializedName("brand_id")
	public String brand_id;
	@Expose
	public int recommend_event_id;
	@Expose
	public List<PromotionTip> promotion_tips;
	@Expose
	public long local_block_interval;
	@Expose
	@SerializedName("desc")
	public String mDesc;
	@Expose
	@SerializedName("shipping_rate")
	public String mShippingRate;
	@Expose
	@SerializedName("shipping_desc")
	public String mShippingDesc;
	@Expose
	@SerializedName("shipping_rate_level")
	public String mShippingRateLevel;
	@Expose
	@SerializedName("shipment_rate")
	public String mShippmentRate;
	@Expose
	@SerializedName("total_rate")
	public String mTotalRate;
	@Expose
	@SerializedName("total_rate_level")
	public String mTotalRateLevel;
	@Expose
	@SerializedName("product_size_detail_url")
	public String mProductSizeUrl;
	@Expose
	@SerializedName("shipments")
	public String mShipmengs;
	@Expose
	@SerializedName("ship_city")
	public String mShipCity;

	@SerializedName("ship_country_text")
	public String mShipCountryText;
	@Expose
	@SerializedName("event_id")
	public int mEId;
	@Expose
	@SerializedName("pay_direct")
	public boolean mPayDirect;
	@SerializedName("mall_type")
	public int mMallType;
	@Expose
	@SerializedName("price")
	public int mPrice;
	@Expose
	@SerializedName("origin_price")
	// 原价
	public int mPriceOrig;
	@Expose
	@SerializedName("gmt_begin")
	public long mBeginTime;
	@Expose
	@SerializedName("gmt_end")
	public long mEndTime;
	@Expose
	@SerializedName("sale_total_num")
	public int mSaleTotalNumber;
	@Expose
	@SerializedName("force_item_status")
	public int mForceItemStatus;
	/**
	 * Drives the kind predicates below, which compare it with "show", "oversea", "tuan" and
	 * "travel". A null value matches none of them.
	 */
	@Expose
	@SerializedName("event_type")
	public String mEventType;

	@Expose
	@SerializedName("presell_info")
	public PreSellInfo mPreSeInfo;
	@Expose
	@SerializedName("mj_promotion")
	public String mManJianPromotion;
	@Expose
	@SerializedName("guarantee_url")
	public String mGuaranteeUrl;
	@Expose
	@SerializedName("pay_text")
	public String mPayText;
	@Expose
	@SerializedName("discount")
	public int mDiscount;
	@Expose
	@SerializedName("props")
	public String mProps;
	@Expose
	@SerializedName("click_num")
	public int mClickNumber;
	@Expose
	@SerializedName("rate_count")
	public int mRateCount;
	@Expose
	@SerializedName("status")
	public int mStatus;
	@Expose
	@SerializedName("main_img")
	public String mMainImg;
	/**
	 * LinkedHashMap keeps the JSON key order, so getThumbnails emits images in the order the keys
	 * arrive. Keys must parse as integer ids to be kept.
	 */
	@Expose
	@SerializedName("imgs")
	public LinkedHashMap<String, String> mRawThumbnail;
	/**
	 * Derived cache of mRawThumbnail. Null means it has not been built yet, which is different
	 * from an empty list.
	 */
	private List<Thumbnail> mThumbnail;
	@Expose
	@SerializedName("num")
	public int mNum;
	@SerializedName("limit_num")
	public int mLimitNum;
	@Expose
	@SerializedName("share_info")
	public ShareInfo mShareInfo;
	@Expose
	@SerializedName("sku")
	public SKU mSKU;
	@Expose
	@SerializedName("recom_html")
	public String mReconItems;
	@SerializedName("recom_title")
	public String mRecomTitle;
	@SerializedName("recom_items")
	public List<BeiMaRecommendItem> mRecomItems;

	@Expose
	@SerializedName("tax_desc")
	public String mTaxDesc;
	@Expose
	@SerializedName("is_disable_buy_alone")
	public int mIsDisableBuyAlone;
	@Expose
	@SerializedName("disable_buy_alone_message")
	public String mDisableBuyAloneMessage;

	@SerializedName("followed_num")
	public int mFollowedNum;

	@SerializedName("sold_num")
	public int mSoldNum;

	@SerializedName("seller_jump_text")
	public String mSellerJumpText;
	@SerializedName("seller_jump_target")
	public String mSellerJumpTarget;

	@SerializedName("momonent_id")
	public int mMomentId;

	@SerializedName("detail_v2")
	public String[] mDetailV2;

	@SerializedName("tax_info")
	public TaxInfo mTaxInfo;

	@SerializedName("tuan_sold_num")
	public int mTuanSoldNum;

	@SerializedName("brand_collection_count")
	public int mCollectionCount;

	@SerializedName("brand_sold_num")
	public int mBrandSoldNum;

	/**
	 * One entry of mRecomItems. Its iid stays a String and is returned unchanged by analyseId,
	 * paired with the key name item_id.
	 */
	public static class BeiMaRecommendItem extends MineBexBaseModel {
		@Expose
		@SerializedName("img")
		public String mImg;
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
		@SerializedName("event_id")
		public String mEventId;
		@Expose
		@SerializedName("event_type")
		public String mEventType;
		@Expose
		@SerializedName("sale_tip")
		public String mSaleTip;
		@SerializedName("iid")
		public String mIid;
		@SerializedName("country_icon")
		public String mCountryIcon;
		@SerializedName("country_circle_icon")
		public String mCountryCircleIcon;

		@SerializedName("icon_promotions")
		public List<IconPromotion> mIconPromotions;

		@Override
		public String analyseId() {
			return mIid;
		}

		@Override
		public String analyseIdName() {
			return "item_id";
		}
	}

	/**
	 * One gallery image. mVId is the integer key from the imgs map, or 0 when added through
	 * addThumbnail. mImage and mShareImage start as the same URL.
	 */
	public static class Thumbnail implements Parcelable {
		public int mVId;
		public String mImage;

		public String mShareImage;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Write order must match the read order in createFromParcel: the int first, then the
			// string. mShareImage is not written, so a thumbnail read back from a Parcel has it
			// null.
			dest.writeInt(mVId);
			dest.writeString(mImage);
		}

		public static final Parcelable.Creator<Thumbnail> CREATOR = new Parcelable.Creator<Thumbnail>() {

			@Override
			public Thumbnail createFromParcel(Parcel source) {
				Thumbnail thumbnail = new Thumbnail();
				thumbnail.mVId = source.readInt();
				thumbnail.mImage = source.readString();
				return thumbnail;
			}

			@Override
			public Thumbnail[] newArray(int size) {
				// Math.max turns a negative size into an empty array instead of throwing
				// NegativeArraySizeException.
				return new Thumbnail[Math.max(size, 0)];
			}
		};
	}

	/**
	 * Non-static inner class, so creating one in Java code needs an enclosing ItemDetail instance.
	 */
	public class CouponInfo {
		@Expose
		@SerializedName("icon")
		public String mIcon;
		@Expose
		@SerializedName("coupon_id")
		public int mCouponId;
		@Expose
		@SerializedName("message")
		public String mMessage;
	}

	public boolean isPinPaiDianPuType() {
		// True only when both the seller uid and brand_id are non-empty. A null or "" in either
		// gives false.
		return !TextUtils.isEmpty(mUid) && !TextUtils.isEmpty(brand_id);
	}

	public boolean isDisableBuyAlone() {
		// Only the value 1 counts as disabled. 0, 2 or any other number gives false.
		return mIsDisableBuyAlone == 1 ? true : false;
	}

	@SerializedName("detail")
	@Expose
	public String mDetail;

	@SerializedName("product_props")
	@Expose
	public List<ProductProp> mProductProps;

	@SerializedName("product_id")
	@Expose
	public int pId;

	// 是否预售
	public boolean isPresellItem() {
		// Presale is signalled solely by the presence of presell_info. Even an empty JSON object
		// there yields a non-null PreSellInfo.
		return mPreSeInfo != null;
	}

	@SerializedName("product_sizes")
	@Expose
	public List<SizeItem> mProductSize;

	@Expose
	public TuanBuyDetailContent item_group;
	@SerializedName("pintuan_info")
	@Expose
	public PintuanInfo pintuanInfo;

	/**
	 * Mapped from pintuan_info, separate from item_group and from item_fight_group (PinTuanBean).
	 */
	public static class PintuanInfo extends MineBexBaseModel {
		@SerializedName("require_num")
		@Expose
		public int mRequireNum;
		@SerializedName("join_num")
		@Expose
		public int mJoinNum;
		@SerializedName("rule_url")
		@Expose
		public String mRuleUrl;
		@SerializedName("detail_message")
		@Expose
		public String mDetailMessage;
		@SerializedName("group_price")
		@Expose
		public int mGroupPrice;
		@SerializedName("promotion_message")
		@Expose
		public String mPromotionMessage;
		@SerializedName("limit_num")
		@Expose
		public int mLimitNum;
	}

	// 拼团数据
	@SerializedName("item_fight_group")
	public PinTuanBean mPinTuanData;

	// 良品团
	@SerializedName("is_mart_group")
	@Expose
	public int isMartGroup;

	// 是否为QUNER商城类型商品
	public static final int MALL_TYPE_QUANER = 1;

	public boolean isLiangFanTuanItem(){
		// Both conditions are needed: event type exactly "show" and is_mart_group equal to 1. The
		// literal is the receiver of equals, so a null event type simply gives false.
		return "show".equals(mEventType) && 1 == isMartGroup;
	}

	public boolean isQuerMallItem() {
		// Same shape as isLiangFanTuanItem but keyed on mall_type. The literal 1 equals
		// MALL_TYPE_QUANER.
		return "show".equals(mEventType) && 1 == mMallType;
	}

	@SerializedName("ctc_coupon_info")
	public C2CCoupon mC2CCoupon;
	@SerializedName("ctc_recom_event_id")
	public int mC2CRecomEventId;

	public boolean hasQuanerCoupon() {
		// Any deserialized ctc_coupon_info object counts, even one with empty icon and title.
		return mC2CCoupon != null;
	}

	/**
	 * Non-static inner class, like CouponInfo.
	 */
	public class C2CCoupon extends MineBexBaseModel {
		@SerializedName("ctc_coupon_icon")
		public String icon;
		@SerializedName("ctc_coupon_title")
		public String title;
	}

	public boolean isHongRen() {
		// Only is_hongren equal to 1 gives true.
		return mIsHongRen == 1 ? true : false;
	}

	public boolean isPinTuan() {
		// Event type "tuan" with item_fight_group present gives true. "tuan" without it, or "show"
		// with it, gives false.
		return ("oversea".equals(mEventType) || "tuan".equals(mEventType))
				&& mPinTuanData != null;
	}

	public boolean isOversea() {
		return "oversea".equals(mEventType) && mEventType != null;
	}

	public boolean isTravel() {
		return TextUtils.equals("travel", mEventType);
	}

    public boolean isIgnoreOverseaSelfSellLabel() {
        // Needs the "oversea" event type plus a non-empty oversea_product_self_desc.
        return isOversea() && !TextUtils.isEmpty(mOverseaProductSelfDesc);
    }


	/**
	 * Group-buy data from item_fight_group. In the two lottery helpers, any non-zero flag reads as
	 * true, not just 1.
	 */
	public static class PinTuanBean extends MineBexBaseModel {
		@SerializedName("group_price")
		public int mGroupPrice;
		@SerializedName("promotion_title")
		public String mPromotion;
		@SerializedName("require_num")
		public int mRequireNum;
		@SerializedName("join_num")
		public int mJoinNum;
		@SerializedName("limit_num")
		public int mLimit;
		@SerializedName("is_lottery_item")
		public int mIsLotteryItem;
		@SerializedName("lottery_have_winner")
		public int mHasLotteryWinner;
		@SerializedName("item_title_tag")
		public String mTitleTag;


		@SerializedName("activity_introduce")
		public String mActivityIntroduce;

		@SerializedName("rule_title")
		public String mRuleTitle;
		@SerializedName("rule_introduce")
		public String mRuleIntroduce;

        @SerializedName("rule_url")
        public String mRuleUrl;

        public boolean isLotteryProduct(){
			return mIsLotteryItem != 0;
		}

		public boolean hasLotteryWinner(){
			return mHasLotteryWinner != 0;
		}
	}

    @SerializedName("oversea_product_self_desc")
    public String mOverseaProductSelfDesc;

    @SerializedName("platform_advantages")
	@Expose
	public String[] mPlatformAdvantages;

	@SerializedName("item_new_count")
	public int mItemNewCount;

	@SerializedName("is_hongren")
	public int mIsHongRen;

	@SerializedName("platform_promises")
	public List<PlatformPromise> mPlatformPromises;


    @SerializedName("platform_compensation_promises")
    public List<PlatformPromise> mSanPeiPromises;


    @SerializedName("has_promotion_activity")
    @Expose
	public boolean mHasPromotionActivity;

    @SerializedName("total_item_count")
    public int mTotalItemCount;

	@SerializedName("country_icon")
	@Expose
	public String mCountryIcon;

    @SerializedName("country_circle_icon")
    public String mCountIconCircle;

	@SerializedName("country_name")
	@Expose
	public String mCountryName;

    @SerializedName("mart_oversea_show_id")
    @Expose
    public int mOverseaId;

	@SerializedName("um_coupon_brand")
	@Expose
	public CouponBrand mCouponBrand;

	@SerializedName("hidden_time")
	@Expose
	public boolean mHiddenTime;

	@SerializedName("pocket_money")
	@Expose
	public PocketMoney mPocketMoney;

    public static class PlatformPromise extends MineBexBaseModel {
		@SerializedName("icon")
		public String icon;

		@SerializedName("text")
		public String text;

		@SerializedName("target")
		public String target;
	}


	/**
	 * Builds the list once and returns the same instance on later calls, so every caller shares
	 * it. A null or empty imgs map yields an empty list, which is also cached. Each key is parsed
	 * with Integer.valueOf. For example, key "12" with value url gives mVId 12, with mImage and
	 * mShareImage both set to url. A non-numeric key is reported through MobclickAgent with the
	 * item id and skipped, so the list can be shorter than the map.
	 */
	public List<Thumbnail> getThumbnails() {
		if (mThumbnail == null) {
			if (mRawThumbnail == null || mRawThumbnail.isEmpty()) {
				mThumbnail = new ArrayList<>();
				return mThumbnail;
			}

			mThumbnail = new ArrayList<>(mRawThumbnail.size());

			if (mRawThumbnail != null && !mRawThumbnail.isEmpty()) {
				for (Map.Entry<String, String> entry : mRawThumbnail.entrySet()) {
					Thumbnail thumbnail = new Thumbnail();
					// vid为id，后端返回key
					try {
						thumbnail.mVId = Integer.valueOf(entry.getKey());
					} catch (NumberFormatException e) {
						MobclickAgent.
								reportError(AppHolder.getApplication(), "VId is invalid, iid"
										+ mId);
						// Skips only the bad entry; the remaining entries are still converted.
						continue;
					}
					thumbnail.mImage = entry.getValue();
					thumbnail.mShareImage = entry.getValue();
					mThumbnail.add(thumbnail);
				}
			}
		}
		return mThumbnail;
	}

	/**
	 * Empties the list before dropping it, so a caller still holding the old list also sees it
	 * empty. The next getThumbnails call rebuilds the list from mRawThumbnail.
	 */
	public void clearThumbnail() {
		if (mThumbnail != null) {
			mThumbnail.clear();
			mThumbnail = null;
		}
	}

	/**
	 * 对mThumbnail增加图片url
	 */
	public void addThumbnail(String url) {
		// Starts a fresh list when the cache is null. getThumbnails then returns this list without
		// reading mRawThumbnail, so call getThumbnails first to keep the server images.
		if (mThumbnail == null) {
			mThumbnail = new ArrayList<>();
		}

		// The appended thumbnail keeps mVId 0 and mShareImage null.
		Thumbnail thumbnail = new Thumbnail();
		thumbnail.mImage = url;
		mThumbnail.add(thumbnail);
	}

	/**
	 * Prices are floats here, unlike the int prices elsewhere in this model.
	 */
	public static class TaxInfo extends MineBexBaseModel {
		@SerializedName("url")
		public String mUrl;
		@SerializedName("price")
		public float mPrice;
		@SerializedName("price_tip")
		public String mPriceTip;
		@SerializedName("desc")
		public String mDesc;
		@SerializedName("delete_price")
		public float mDeletePrice;

	}
}
