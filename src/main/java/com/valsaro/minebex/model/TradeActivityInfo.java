/*
 * Carries an activity description that Gson can fill from JSON and that can cross Android
 * component boundaries as a Parcelable. Only mDesc is written and read back.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TradeActivityInfo extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("desc")
    public String mDesc;

    /**
     * Must read fields in the same order writeToParcel writes them, so adding a field means
     * changing both methods.
     */
    protected TradeActivityInfo(Parcel in) {
        mDesc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDesc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TradeActivityInfo> CREATOR = new Creator<TradeActivityInfo>() {
        @Override
        public TradeActivityInfo createFromParcel(Parcel in) {
            return new TradeActivityInfo(in);
        }

        @Override
        public TradeActivityInfo[] newArray(int size) {
            return new TradeActivityInfo[size];
        }
    };
}
