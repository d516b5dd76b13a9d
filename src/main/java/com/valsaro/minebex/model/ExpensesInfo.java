/*
 * Lets CartItem's expense lists go into a Parcel. Nothing is written or read, so only the
 * element's type survives the trip.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An element of CartItem "expenses".
 */
public class ExpensesInfo extends MineBexBaseModel implements Parcelable {

    public ExpensesInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Reads nothing, to match writeToParcel; any new field must be added to both.
     */
    protected ExpensesInfo(Parcel in) {
    }

    public static final Creator<ExpensesInfo> CREATOR = new Creator<ExpensesInfo>() {
        @Override
        public ExpensesInfo createFromParcel(Parcel source) {
            return new ExpensesInfo(source);
        }

        @Override
        public ExpensesInfo[] newArray(int size) {
            return new ExpensesInfo[size];
        }
    };
}
