/*
 * Carries the confirm result from Gson into a Parcel so it can travel in an Intent. writeToParcel
 * and the Parcel constructor must keep the same field order and types, so a new field has to go in
 * the same place in both.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Result of "minebex.trade.confirm", handed whole to the pay screen as extra "result".
 */
public class ConfirmResult extends CommonData implements Parcelable {

    @Expose
    @SerializedName("default_pay_method")
    public String mDefaultPayMethod;

    @Expose
    @SerializedName("pay_methods")
    public List<String> mPayMethods;

    /**
     * Declared as HashMap rather than Map so writeSerializable can write it; it comes back through
     * an unchecked cast.
     */
    @Expose
    @SerializedName("pay_promotion")
    public HashMap<String, String> mPayPromotions;

    @Expose
    public int total_price;

    @Expose
    public ArrayList<CartItem> cart_items;

    public ConfirmResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // success goes as one byte, 1 for true and 0 for false, and is read back as true when
        // nonzero.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeString(this.message);
        dest.writeString(this.mDefaultPayMethod);
        dest.writeStringList(this.mPayMethods);
        dest.writeSerializable(this.mPayPromotions);
        dest.writeInt(this.total_price);
        // CartItem's CREATOR rebuilds this list in the constructor; a null list is written as null
        // and read back as null.
        dest.writeTypedList(this.cart_items);
    }

    @SuppressWarnings("unchecked")
    protected ConfirmResult(Parcel in) {
        this.success = in.readByte() != 0;
        this.message = in.readString();
        this.mDefaultPayMethod = in.readString();
        this.mPayMethods = in.createStringArrayList();
        this.mPayPromotions = (HashMap<String, String>) in.readSerializable();
        this.total_price = in.readInt();
        this.cart_items = in.createTypedArrayList(CartItem.CREATOR);
    }

    public static final Creator<ConfirmResult> CREATOR = new Creator<ConfirmResult>() {
        @Override
        public ConfirmResult createFromParcel(Parcel source) {
            return new ConfirmResult(source);
        }

        @Override
        public ConfirmResult[] newArray(int size) {
            return new ConfirmResult[size];
        }
    };
}
