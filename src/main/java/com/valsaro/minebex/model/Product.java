package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cart or order line item.
 */
public class Product extends MineBexBaseModel implements Parcelable {

    /**
     * Set on the client side when the user ticks the item in the cart.
     */
    private boolean mChecked;

    public Product() {
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(mChecked ? (byte) 1 : (byte) 0);
    }

    protected Product(Parcel in) {
        mChecked = in.readByte() != 0;
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
