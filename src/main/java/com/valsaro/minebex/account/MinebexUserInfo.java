/*
 * Holds a user's profile, order counters and verification flags. Gson fills the annotated fields
 * from JSON, and UserSessionManager stores the result as JSON under "minebex_pref_user" through
 * toJsonString. getUserInfo there parses it back and falls back to a fresh instance when parsing
 * gives null. The Parcelable side writes every field, including the three unannotated ones, in one
 * fixed order that the Parcel constructor reads back in exactly that order. The nested MultiSign
 * carries the two verification flags and is parceled inside its parent.
 */
package com.valsaro.minebex.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.math.BigDecimal;

/**
 * 用户的基本信息，比如用户名，头像等。
 */
public class MinebexUserInfo extends MineBexBaseModel implements
        Parcelable {

    /**
     * Rebuilds instances through the protected Parcel constructor, so the read order there is what
     * decides each field's value.
     */
    public static final Parcelable.Creator<MinebexUserInfo> CREATOR = new Parcelable.Creator<MinebexUserInfo>() {

        @Override
        public MinebexUserInfo createFromParcel(Parcel source) {
            return new MinebexUserInfo(source);
        }

        @Override
        public MinebexUserInfo[] newArray(int size) {
            return new MinebexUserInfo[size];
        }

    };

    @Expose
    @SerializedName("uid")
    public int mUId;//用户ID
    @Expose
    @SerializedName("user_tag")
    public int mUserTag;//用户类别
    @Expose
    @SerializedName("email")
    public String mEmail;//邮箱地址
    @Expose
    @SerializedName("nick")
    public String mNick;//用户昵称
    @Expose
    @SerializedName("tel")
    public String mTelephone;//注册的手机号
    @Expose
    @SerializedName("grade")
    public int mGrade;//等级
    @Expose
    @SerializedName("balance")
    public int mBalance;//账户金额（分）
    @Expose
    @SerializedName("point")
    public int mPoint;//贝贝币
    @Expose
    @SerializedName("multi_sign")
    public MultiSign mMultiSign;//认证信息
    @Expose
    @SerializedName("wait_for_pay")
    public int mWaitForPay;//待付款
    @Expose
    @SerializedName("wait_for_ship")
    public int mWaitForShip;//待发货
    @Expose
    @SerializedName("wait_for_receive")
    public int mWaitForReceive;//待收货
    @Expose
    @SerializedName("wait_for_rate")
    public int mWaitForRate;//待评价
    @Expose
    @SerializedName("alipay")
    public String mAliPay;//支付宝账号
    @Expose
    @SerializedName("message_cnt")
    public int mMessageCnt;//消息数量
    @Expose
    @SerializedName("gender_age_key")
    public int mGenderAgeKey;//性别年龄key
    @Expose
    @SerializedName("fav_item_count")
    public int mFavorItemCount;//收藏商品总数
    @Expose
    @SerializedName("fav_event_count")
    public int mFavorEventCount;//收藏活动总数
    @Expose
    @SerializedName("baby_name")
    public String mBabyName;//宝宝名字
    @Expose
    @SerializedName("baby_gender")
    public int mBabyGender;//宝宝性别
    @Expose
    @SerializedName("baby_birthday")
    public long mBabyBirthday;//宝宝生日
    @Expose
    @SerializedName("avatar")
    public String mAvatar;//用户头像
    @Expose
    @SerializedName("invitation_code")
    public String mInviteCode;//邀请码
    @Expose
    @SerializedName("coupon_cnt")
    public int mCouponCount;//卡券个数
    @Expose
    @SerializedName("wait_for_back_shell")
    public int mWaitForBackShell;//待返贝
    @Expose
    @SerializedName("coupon_cnt_brand")
    public int mCouponBrandCnt;//品牌卡券个数
    @Expose
    @SerializedName("user_label")
    public String mUserLabel;//用户标签
    @Expose
    @SerializedName("service_link")
    public String mServiceLink;//服务链接
    public int mGender;//性别
    public long mBirthDay;//生日
    public String mIntroduce;//用户介绍

    /**
     * The balance is stored as an integer count of hundredths and formatted with exactly two
     * decimals. For example, 1234 gives "12.34", 5 gives "0.05" and -150 gives "-1.50". Dividing
     * an int by 100 at scale 2 is always exact, so HALF_UP never actually rounds here.
     */
    public String getBalanceString() {
        BigDecimal bd = new BigDecimal(mBalance);
        return bd.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Gson uses this no-arg constructor, so mGenderAgeKey starts from the stored guide_agent_age
     * preference (0 when unset) and is overwritten only if the JSON carries gender_age_key. The
     * empty fallback in getUserInfo gets the same seeded value.
     */
    public MinebexUserInfo() {
        mGenderAgeKey = UserSessionManager.getGuideAgent();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mUId);
        dest.writeInt(mUserTag);
        dest.writeString(mEmail);
        dest.writeString(mNick);
        dest.writeString(mTelephone);
        dest.writeInt(mGrade);
        dest.writeInt(mBalance);
        dest.writeInt(mPoint);
        // writeParcelable records MultiSign's class name before its contents, and readParcelable
        // needs that name to find MultiSign.CREATOR.
        dest.writeParcelable(mMultiSign, flags);
        dest.writeInt(mWaitForPay);
        dest.writeInt(mWaitForShip);
        dest.writeInt(mWaitForReceive);
        dest.writeInt(mWaitForRate);
        dest.writeString(mAliPay);
        dest.writeInt(mMessageCnt);
        dest.writeInt(mGenderAgeKey);
        dest.writeInt(mFavorItemCount);
        dest.writeInt(mFavorEventCount);
        dest.writeString(mBabyName);
        dest.writeInt(mBabyGender);
        dest.writeLong(mBabyBirthday);
        dest.writeString(mAvatar);
        dest.writeString(mInviteCode);
        dest.writeInt(mCouponCount);
        dest.writeInt(mWaitForBackShell);
        dest.writeInt(mCouponBrandCnt);
        dest.writeString(mUserLabel);
        dest.writeString(mServiceLink);
        dest.writeInt(mGender);
        dest.writeLong(mBirthDay);
        dest.writeString(mIntroduce);
    }

    /**
     * Does not chain to the no-arg constructor, so getGuideAgent is not consulted and
     * mGenderAgeKey comes only from the parcel.
     */
    protected MinebexUserInfo(Parcel in) {
        mUId = in.readInt();
        mUserTag = in.readInt();
        mEmail = in.readString();
        mNick = in.readString();
        mTelephone = in.readString();
        mGrade = in.readInt();
        mBalance = in.readInt();
        mPoint = in.readInt();
        // MultiSign's class loader is passed so readParcelable can resolve the class name written
        // by writeParcelable.
        mMultiSign = in.readParcelable(MultiSign.class.getClassLoader());
        mWaitForPay = in.readInt();
        mWaitForShip = in.readInt();
        mWaitForReceive = in.readInt();
        mWaitForRate = in.readInt();
        mAliPay = in.readString();
        mMessageCnt = in.readInt();
        mGenderAgeKey = in.readInt();
        mFavorItemCount = in.readInt();
        mFavorEventCount = in.readInt();
        mBabyName = in.readString();
        mBabyGender = in.readInt();
        mBabyBirthday = in.readLong();
        mAvatar = in.readString();
        mInviteCode = in.readString();
        mCouponCount = in.readInt();
        mWaitForBackShell = in.readInt();
        mCouponBrandCnt = in.readInt();
        mUserLabel = in.readString();
        mServiceLink = in.readString();
        mGender = in.readInt();
        mBirthDay = in.readLong();
        mIntroduce = in.readString();
    }

    /**
     * 实名认证信息
     */
    public static class MultiSign extends MineBexBaseModel implements Parcelable {

        /**
         * Reconstructs MultiSign from the two-element boolean array written by its writeToParcel.
         */
        public static final Parcelable.Creator<MultiSign> CREATOR = new Parcelable.Creator<MultiSign>() {

            @Override
            public MultiSign createFromParcel(Parcel source) {
                return new MultiSign(source);
            }

            @Override
            public MultiSign[] newArray(int size) {
                return new MultiSign[size];
            }
        };

        @Expose
        @SerializedName("phone_verified")
        public boolean mTelephoneVerified;//手机绑定是否通过认证
        @Expose
        @SerializedName("email_verified")
        public boolean mEmailVerified;//邮箱是否经过认证

        /**
         * Lets Gson build the nested object when the multi_sign key is present.
         */
        public MultiSign() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Both flags go out as a single boolean array, with the phone flag at index 0 and the
            // email flag at index 1.
            dest.writeBooleanArray(new boolean[]{mTelephoneVerified, mEmailVerified});
        }

        public MultiSign(Parcel in) {
            // readBooleanArray fills an array sized by the caller, so this length must equal the
            // two values written. The indexes must match writeToParcel.
            boolean[] bool = new boolean[2];
            in.readBooleanArray(bool);
            mTelephoneVerified = bool[0];
            mEmailVerified = bool[1];
        }
    }
}
