/*
 * Holds one cart group: its products, event timing, brand and C2C coupon data, promotion, tax and
 * fee amounts, and expense lines, all filled from server JSON and passed between components
 * through a Parcel. The group's checked state is not stored. It is derived from the products and
 * pushed down to them. writeToParcel and the Parcel constructor must list fields in the same
 * order. That order differs from the declaration order, for example mCrossTip is written right
 * after mCrossMessage.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CartItem extends MineBexBaseModel implements Parcelable {
    @Expose
    @SerializedName("mid")
    public int mMartId;
    @Expose
    @SerializedName("event_id")
    public int mEId;
    @Expose
    @SerializedName("event_type")
    public String mEventType;
    @Expose
    @SerializedName("logo")
    public String mLogo;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("price_desc")
    public String mPriceDesc;
    @Expose
    @SerializedName("brand")
    public String mBrand;
    @Expose
    @SerializedName("ship_city")
    public String mShipCity;
    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;
    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;
    @Expose
    @SerializedName("items")
    public List<Product> mProducts;
    @Expose
    @SerializedName("discount_fee")
    public int mDiscountFee;
    @Expose
    @SerializedName("coupon_brand_status")
    public int mCouponBrandStatus;
    @Expose
    @SerializedName("my_coupon_brand_id")
    public int mMyCouponBrandId;
    @Expose
    @SerializedName("coupon_brand_id")
    public int mCouponBrandId;
    @Expose
    @SerializedName("coupon_brand_fee_text")
    public String mCouponBrandFreeText;
    @Expose
    @SerializedName("coupon_brand_fee")
    public int mCouponBrandFree;
    @Expose
    @SerializedName("coupon_brand_text")
    public String mCouponBrandText;
    @Expose
    @SerializedName("order_coupon_brand_icon")
    public String mCouponBrandIcon;
    @Expose
    @SerializedName("limit_num")
    public int mLimitNum;
    /**
     * Gson builds the object through the no-argument constructor. So this stays true when the JSON
     * has no "is_forward" key, and only an explicit false clears it.
     */
    @Expose
    @SerializedName("is_forward")
    public boolean mIsForward = true;

    @Expose
    public String order_promotion_text;

    @Expose
    public String order_promotion_icon;

    @Expose
    public String promotion_fee_text;

    @SerializedName("promotion_fee_type")
    public int mPromotionType;

    @Expose
    public int promotion_fee;

    @Expose
    @SerializedName("cross_new_member_text")
    public String mNewMemberCrossText;

    @SerializedName("cross_message")
    public String mCrossMessage;

    @SerializedName("tax_fee")
    public int mTaxesPrice;

    @SerializedName("have_ctc_coupon")
    public boolean mHaveC2CCoupon;

    @SerializedName("seller_uid")
    public String uid;//卖家的uid

    //我的c2c优惠券id
    public long ctc_my_coupon_id;

    public String ctc_coupon_fee_text;

    public int ctc_coupon_status;

    public int ctc_coupon_fee;

    public String ctc_coupon_text;

    @SerializedName("item_cross_text")
    public String mCrossTip;

    @Expose
    public int price;

    @Expose
    public int price_off;

    @Expose
    @SerializedName("hidden_time")
    public boolean mHiddenTime;

    @Expose
    @SerializedName("activity_discount_fee")
    public int mActivityDiscountFee;

    @Expose
    @SerializedName("expenses")
    public ArrayList<ExpensesInfo> mExpenses;

    public CartItem() {

    }

    /**
     * Returns true only when mProducts exists and every product reports checked. For example, with
     * three products and one unchecked, it returns false. A null list gives false. An empty list
     * gives true, because the loop never runs.
     */
    public boolean isChecked() {
        if (mProducts != null) {
            for (Product product : mProducts) {
                if (!product.isChecked()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true as soon as one product is checked. For example, with three products and only
     * one checked, it returns true. A null or empty list gives false.
     */
    public boolean canUseCoupon() {
        if (mProducts != null) {
            for (Product product : mProducts) {
                if (product.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets every product to the same state, so isChecked then returns checked for a non-empty
     * list. A null list leaves nothing to change.
     */
    public void setChecked(boolean checked) {
        if (mProducts != null) {
            for (Product product : mProducts) {
                product.setChecked(checked);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match CartItem(Parcel) line for line. A mismatch makes later reads
        // take the wrong types and values.
        dest.writeInt(this.mMartId);
        dest.writeInt(this.mEId);
        dest.writeString(this.mEventType);
        dest.writeString(this.mLogo);
        dest.writeString(this.mTitle);
        dest.writeString(this.mPriceDesc);
        dest.writeString(this.mBrand);
        dest.writeString(this.mShipCity);
        dest.writeLong(this.mBeginTime);
        dest.writeLong(this.mEndTime);
        // writeTypedList writes a -1 length for a null list, and createTypedArrayList reads that
        // back as null. So a null mProducts stays null after the round trip.
        dest.writeTypedList(this.mProducts);
        dest.writeInt(this.mDiscountFee);
        dest.writeInt(this.mCouponBrandStatus);
        dest.writeInt(this.mMyCouponBrandId);
        dest.writeInt(this.mCouponBrandId);
        dest.writeString(this.mCouponBrandFreeText);
        dest.writeInt(this.mCouponBrandFree);
        dest.writeString(this.mCouponBrandText);
        dest.writeString(this.mCouponBrandIcon);
        dest.writeInt(this.mLimitNum);
        // Parcel has no boolean writer here, so booleans go out as 1 or 0 and come back as true
        // for any non-zero byte.
        dest.writeByte(this.mIsForward ? (byte) 1 : (byte) 0);
        dest.writeString(this.order_promotion_text);
        dest.writeString(this.order_promotion_icon);
        dest.writeString(this.promotion_fee_text);
        dest.writeInt(this.mPromotionType);
        dest.writeInt(this.promotion_fee);
        dest.writeString(this.mNewMemberCrossText);
        dest.writeString(this.mCrossMessage);
        dest.writeString(this.mCrossTip);
        dest.writeInt(this.mTaxesPrice);
        dest.writeByte(this.mHaveC2CCoupon ? (byte) 1 : (byte) 0);
        dest.writeString(this.uid);
        dest.writeLong(this.ctc_my_coupon_id);
        dest.writeString(this.ctc_coupon_fee_text);
        dest.writeInt(this.ctc_coupon_status);
        dest.writeInt(this.ctc_coupon_fee);
        dest.writeString(this.ctc_coupon_text);
        dest.writeInt(this.price);
        dest.writeInt(this.price_off);
        dest.writeByte(mHiddenTime ? (byte)1 : (byte)0);
        dest.writeInt(this.mActivityDiscountFee);
        dest.writeTypedList(this.mExpenses);
    }

    /**
     * Rebuilds a CartItem in the exact order writeToParcel wrote it. Fields that are never
     * written, such as none at present, would come back as their defaults.
     */
    protected CartItem(Parcel in) {
        this.mMartId = in.readInt();
        this.mEId = in.readInt();
        this.mEventType = in.readString();
        this.mLogo = in.readString();
        this.mTitle = in.readString();
        this.mPriceDesc = in.readString();
        this.mBrand = in.readString();
        this.mShipCity = in.readString();
        this.mBeginTime = in.readLong();
        this.mEndTime = in.readLong();
        // Each Product is rebuilt by Product.CREATOR, so the way Product writes itself must match
        // this read.
        this.mProducts = in.createTypedArrayList(Product.CREATOR);
        this.mDiscountFee = in.readInt();
        this.mCouponBrandStatus = in.readInt();
        this.mMyCouponBrandId = in.readInt();
        this.mCouponBrandId = in.readInt();
        this.mCouponBrandFreeText = in.readString();
        this.mCouponBrandFree = in.readInt();
        this.mCouponBrandText = in.readString();
        this.mCouponBrandIcon = in.readString();
        this.mLimitNum = in.readInt();
        this.mIsForward = in.readByte() != 0;
        this.order_promotion_text = in.readString();
        this.order_promotion_icon = in.readString();
        this.promotion_fee_text = in.readString();
        this.mPromotionType = in.readInt();
        this.promotion_fee = in.readInt();
        this.mNewMemberCrossText = in.readString();
        this.mCrossMessage = in.readString();
        this.mCrossTip = in.readString();
        this.mTaxesPrice = in.readInt();
        this.mHaveC2CCoupon = in.readByte() != 0;
        this.uid = in.readString();
        this.ctc_my_coupon_id = in.readLong();
        this.ctc_coupon_fee_text = in.readString();
        this.ctc_coupon_status = in.readInt();
        this.ctc_coupon_fee = in.readInt();
        this.ctc_coupon_text = in.readString();
        this.price = in.readInt();
        this.price_off = in.readInt();
        this.mHiddenTime = in.readByte() != 0;
        this.mActivityDiscountFee = in.readInt();
        // The last value read, matching the last writeTypedList in writeToParcel.
        // ExpensesInfo.CREATOR rebuilds each entry.
        this.mExpenses = in.createTypedArrayList(ExpensesInfo.CREATOR);
    }

    public static final Creator<CartItem> CREATOR = new Creator<CartItem>() {
        @Override
        public CartItem createFromParcel(Parcel source) {
            return new CartItem(source);
        }

        @Override
        public CartItem[] newArray(int size) {
            return new CartItem[size];
        }
    };
}
