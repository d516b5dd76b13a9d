/*
 * Holds an order's details as plain strings for a chat message. Each setter stores its argument as
 * given, with no parsing or checks, and no getters are declared here.
 */
package com.valsaro.im.xmppsdk.bean.childbody;

/**
 * An order as sent in a chat message (built by C2COrder.toIMChildOrder).
 */
public class ChildOrder {
    private String mOrderId;
    private String mTotalFee;
    private String mStatus;
    private String mNum;
    /**
     * Kept as a String like every other field, and nothing here parses the time.
     */
    private String mOrderGmt;
    private String mImg;

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public void setmTotalFee(String mTotalFee) {
        this.mTotalFee = mTotalFee;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public void setmNum(String mNum) {
        this.mNum = mNum;
    }

    public void setmOrderGmt(String mOrderGmt) {
        this.mOrderGmt = mOrderGmt;
    }

    public void setmImg(String mImg) {
        this.mImg = mImg;
    }
}
