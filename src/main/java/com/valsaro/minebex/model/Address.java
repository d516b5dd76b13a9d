/*
 * Holds one delivery address as read from server JSON, with its region ids and texts, contact
 * details, default flag and card fields, and carries it between Android components through a
 * Parcel. The Gson annotations map each JSON key to a field. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. equals compares only the fields a
 * user edits, so two objects can be equal while their mId, region texts, shipping type or
 * authorized flag differ.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Address extends MineBexBaseModel implements Parcelable, Cloneable {
    @Expose
    @SerializedName("aid")
    public int mId;
    @Expose
    @SerializedName("province")
    public int mProvinceId;
    @Expose
    @SerializedName("city")
    public int mCityId;
    @Expose
    @SerializedName("area")
    public int mAreaId;
    @Expose
    @SerializedName("address")
    public String mDetail;
    @Expose
    @SerializedName("zip")
    public String mZip;
    @Expose
    @SerializedName("mobile")
    public String mPhone;
    @Expose
    @SerializedName("name")
    public String mName;
    @Expose
    @SerializedName("is_default")
    public int mIsDefault;
    @Expose
    @SerializedName("province_text")
    public String mProvince;
    @Expose
    @SerializedName("city_text")
    public String mCity;
    @Expose
    @SerializedName("area_text")
    public String mArea;

    @Expose
    @SerializedName("shipping_type")
    public int mShippingType;

    @Expose
    @SerializedName("card_number")
    public String mCardNumber;
    @Expose
    @SerializedName("card_status")
    public int mCardStatus;

    @Expose
    @SerializedName("authorized")
    public int mAuthorized;

    @Expose
    @SerializedName("card_id")
    public int mCardId;

    /**
     * Selection flag for the UI. It has no Gson annotations, is not written to the Parcel, and is
     * not compared in equals, so it reads false after a Parcel round trip.
     */
    public boolean mIsSelect;

    public Address() {}

    /**
     * Object.clone makes a shallow field-by-field copy. Every field is a primitive or an immutable
     * String, so setting a field on the copy leaves the source unchanged. The method returns null
     * only if the exception is caught.
     */
    public Object clone() {
        Address o = null;
        try {
          o = (Address)super.clone();
        } catch(CloneNotSupportedException e) {
          e.printStackTrace();
        }
        return o;
    }

    /**
     * Joins the three region texts with no separator, for example "A", "B" and "C" give "ABC".
     * String.format prints a null text as "null".
     */
    public String getRegion() {
        return String.format("%s%s%s", mProvince, mCity, mArea);
    }

    @Override
    public boolean equals(Object obj) {
        // A null or non-Address argument fails instanceof and falls through to false.
        // TextUtils.equals treats two null strings as equal.
        if (obj instanceof Address) {
            Address another = (Address) obj;
            return TextUtils.equals(mName, another.mName)
                    && mProvinceId == another.mProvinceId
                    && mCityId == another.mCityId
                    && mAreaId == another.mAreaId
                    && TextUtils.equals(mDetail, another.mDetail)
                    && TextUtils.equals(mPhone, another.mPhone)
                    && TextUtils.equals(mZip, another.mZip)
                    && mIsDefault == another.mIsDefault
                    && mCardStatus == another.mCardStatus
                    && TextUtils.equals(mCardNumber, another.mCardNumber)
                    && mCardId == another.mCardId;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the read order of Address(Parcel). Adding or moving a field here
        // without the same change there shifts every later value.
        dest.writeInt(this.mId);
        dest.writeInt(this.mProvinceId);
        dest.writeInt(this.mCityId);
        dest.writeInt(this.mAreaId);
        dest.writeString(this.mDetail);
        dest.writeString(this.mZip);
        dest.writeString(this.mPhone);
        dest.writeString(this.mName);
        dest.writeInt(this.mIsDefault);
        dest.writeString(this.mProvince);
        dest.writeString(this.mCity);
        dest.writeString(this.mArea);
        dest.writeInt(this.mShippingType);
        dest.writeString(this.mCardNumber);
        dest.writeInt(this.mCardStatus);
        dest.writeInt(this.mAuthorized);
        dest.writeInt(this.mCardId);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them.
     */
    protected Address(Parcel in) {
        this.mId = in.readInt();
        this.mProvinceId = in.readInt();
        this.mCityId = in.readInt();
        this.mAreaId = in.readInt();
        this.mDetail = in.readString();
        this.mZip = in.readString();
        this.mPhone = in.readString();
        this.mName = in.readString();
        this.mIsDefault = in.readInt();
        this.mProvince = in.readString();
        this.mCity = in.readString();
        this.mArea = in.readString();
        this.mShippingType = in.readInt();
        this.mCardNumber = in.readString();
        this.mCardStatus = in.readInt();
        this.mAuthorized = in.readInt();
        this.mCardId = in.readInt();
    }

    /**
     * Android calls this to rebuild Address objects and arrays from a Parcel.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
