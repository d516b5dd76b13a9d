/*
 * Holds badge counts for the user's order and profile entries, which Gson parses from JSON using
 * the SerializedName keys. Every field is an int, so a key missing from the response leaves its
 * count at 0.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderBadge extends MineBexBaseModel {

    /**
     * 待付款订单
     */
    @Expose
    @SerializedName("wait_for_pay")
    public int mWaitForPay;

	/**
	 * One combined count read from the wait_for_ship_and_receive key.
	 */
	@Expose
	@SerializedName("wait_for_ship_and_receive")
	public int mWaitShipAndReceive;

    /**
     * 待评价订单
     */
    @Expose
    @SerializedName("wait_for_rate")
    public int mWaitForRate;

    /**
     * 我的粉丝数量
     */
    @Expose
    @SerializedName("follower_count")
    public int mFollowerCount;

    /**
     * 我关注的人数量
     */
    @Expose
    @SerializedName("following_count")
    public int mFollowingCount;

    /**
     * 我的time数量
     */
    @Expose
    @SerializedName("moment_count")
    public int mMomentCount;

    /**
     * 收藏专辑数量
     */
    @Expose
    @SerializedName("fav_event_count")
    public int mFavEventCount;

    /**
     * 收藏宝贝底部aisle栏目，角标数量
     */
    @Expose
    @SerializedName("fav_item_count")
    public int mFavItemCount;
}
