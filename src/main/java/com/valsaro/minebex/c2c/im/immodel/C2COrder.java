/*
 * Holds an order summary whose fields carry Gson serialized names and which passes between
 * components as a Parcelable. The Parcel constructor and writeToParcel must read and write the
 * same fields in the same order, with mDirect placed right after the fee. toIMChildOrder copies
 * the fields into a ChildOrder and turns the integer fee into a prefixed text amount.
 */
package com.valsaro.minebex.c2c.im.immodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.LogUtil;
import com.valsaro.im.xmppsdk.bean.childbody.ChildOrder;

public class C2COrder extends MineBexBaseModel implements Parcelable {
    @Expose
    @SerializedName("oid")
    public String mOrderId;// : 订单id
    /**
     * Integer amount; toIMChildOrder formats it through LogUtil.formatAmount with 100.
     */
    @Expose
    @SerializedName("total_fee")
    public int mTotalFee;// : 订单总额
    @Expose
    @SerializedName("status")
    public String mStatus;// : 订单状态
    @Expose
    @SerializedName("num")
    public String mNum;// : 宝贝数量
    @Expose
    @SerializedName("gmt_create")
    public String mOrderGmt;// : 订单生成时间
    @Expose
    @SerializedName("img")
    public String mImg;// : 主图

    public static final int BUY = 0;
    public static final int SELL = 1;

    /**
     * Starts as BUY and changes only through setmDirect. It travels through the Parcel but is not
     * copied by toIMChildOrder.
     */
    private int mDirect = BUY;

    public C2COrder() {
    }

    protected C2COrder(Parcel in) {
        this.mOrderId = in.readString();
        this.mTotalFee = in.readInt();
        // The read order must match writeToParcel exactly, because a Parcel has no field names and
        // two swapped reads would mix up values.
        this.mDirect = in.readInt();
        this.mStatus = in.readString();
        this.mNum = in.readString();
        this.mOrderGmt = in.readString();
        this.mImg = in.readString();
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public int getmTotalFee() {
        return mTotalFee;
    }

    public void setmTotalFee(int mTotalFee) {
        this.mTotalFee = mTotalFee;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getmNum() {
        return mNum;
    }

    public void setmNum(String mNum) {
        this.mNum = mNum;
    }

    public String getmOrderGmt() {
        return mOrderGmt;
    }

    public void setmOrderGmt(String mOrderGmt) {
        this.mOrderGmt = mOrderGmt;
    }

    public String getmImg() {
        return mImg;
    }

    public void setmImg(String mImg) {
        this.mImg = mImg;
    }

    public int getmDirect() {
        return mDirect;
    }

    public void setmDirect(int direct) {
        this.mDirect = direct;
    }

    public static final Creator<C2COrder> CREATOR = new Creator<C2COrder>() {
        @Override
        public C2COrder createFromParcel(Parcel in) {
            // Delegates to helper methods that wrap the Parcel constructor and the array
            // allocation.
            return parseOrder(in);
        }

        @Override
        public C2COrder[] newArray(int size) {
            return newOrderArray(size);
        }

        public C2COrder parseOrder(Parcel in) {
            return new C2COrder(in);
        }

        public C2COrder[] newOrderArray(int size) {
            return new C2COrder[size];
        }
    };

    public static ChildOrder toIMChildOrder(C2COrder order) {
        ChildOrder result = new ChildOrder();
        result.setmOrderId(order.mOrderId);
        // Only the fee is changed, by adding a fixed prefix character to the formatted amount. All
        // other fields are copied unchanged.
        result.setmTotalFee("\uffe5" + LogUtil.formatAmount(order.mTotalFee, 100));
        result.setmStatus(order.mStatus);
        result.setmNum(order.mNum);
        result.setmOrderGmt(order.mOrderGmt);
        result.setmImg(order.mImg);
        return result;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mOrderId);
        dest.writeInt(this.mTotalFee);
        // Two ints are written one after the other, the fee and then the direction, matching the
        // constructor's read order.
        dest.writeInt(this.mDirect);
        dest.writeString(this.mStatus);
        dest.writeString(this.mNum);
        dest.writeString(this.mOrderGmt);
        dest.writeString(this.mImg);
    }
}
