package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListResult;

import java.util.ArrayList;
import java.util.List;

public class OrderList extends MineBexBaseModel implements ListResult<Order> {
    @Expose
    @SerializedName("orders")
    public List<Order> mOrders;

    @Expose
    @SerializedName("trades")
    public List<Trade> mTrades;

    @Expose
    @SerializedName("count")
    public int mCount;

    /**
     * The parsed orders; an empty list when the response has none.
     */
    @Override
    public List<Order> getList() {
        if (mOrders == null) {
            // Returns an empty list, not null, when the response has no orders.
            return new ArrayList<>();
        }

        // Otherwise returns the parsed orders.
        return mOrders;
    }
}
