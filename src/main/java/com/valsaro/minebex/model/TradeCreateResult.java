/*
 * Holds the response to a trade creation request on top of CommonData's fields, covering a result
 * type, an exception type and related item, message-count and card data.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TradeCreateResult extends CommonData {

    @Expose
    @SerializedName("type")
    public int mType;

    @Expose
    @SerializedName("exception_type") //异常类型
    public String mExceptionType;

    @Expose
    @SerializedName("ms_items")
    public List<MSItem> mMSItems;

    @Expose
    @SerializedName("biz_data")
    public MessageNumber mMessageNumber;

    @SerializedName("card_suggestion")
    public CardSuggestion mCardSuggestion;
}
