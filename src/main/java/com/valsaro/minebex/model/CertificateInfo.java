/*
 * Holds an identity certificate record: name, number, front and back image references and an id,
 * filled from JSON. It parcels itself as one JSON string from toJsonString and rebuilds through
 * JsonUtils.fromJson. It does not write fields one by one. getNumber returns the stored number
 * after passing it through SecurityUtils.desDecrypt.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.SecurityUtils;

public class CertificateInfo extends MineBexBaseModel implements Parcelable {
    @Expose
    @SerializedName("name")
    public String mName;
    @Expose
    @SerializedName("number")
    public String mNumber;
    @Expose
    @SerializedName("front_img")
    public String mFrontImg;
    @Expose
    @SerializedName("back_img")
    public String mBackImg;
    @Expose
    @SerializedName("cid")
    public int mCid;

    /**
     * The raw mNumber stays as received. Each call runs the conversion again rather than caching
     * the result.
     */
    public String getNumber() {
        return SecurityUtils.desDecrypt(mNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object, including the inherited mDownLevel, goes out as a single string. Which
        // fields it carries therefore depends on how JsonUtils serializes.
        dest.writeString(toJsonString());
    }

    public static final Creator<CertificateInfo> CREATOR = new Creator<CertificateInfo>() {
        @Override
        public CertificateInfo createFromParcel(Parcel source) {
            // Reads back the one string writeToParcel wrote and parses it into a new
            // CertificateInfo.
            return JsonUtils.fromJson(source.readString(), CertificateInfo.class);
        }

        @Override
        public CertificateInfo[] newArray(int size) {
            return new CertificateInfo[size];
        }
    };
}
