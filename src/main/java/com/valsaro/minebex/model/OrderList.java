package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListResult;

import java.util.Arrays;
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
     * Both mOrders and mTrades must be non-null here, or isEmpty throws.
     */
    @Override
    public List<Order> getList() {
        if (mOrders.isEmpty() && mTrades.isEmpty()) {
            // Returns null, not an empty list, when both lists are empty.
            return null;
        }
        Order order = new Order();

        // Otherwise returns a one-element list holding a new, blank Order, not mOrders.
        return Arrays.asList(order);
    }
}
