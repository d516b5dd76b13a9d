/*
 * Gson model of one new-fan message: id, avatar, tip text and creation time.
 */
package com.obterel.feifan.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class NewFansInfo extends MineBexBaseModel {

    @SerializedName("message_id")
    public int mMessageId;

    @SerializedName("avatar")
    public String mAvatar;

    @SerializedName("tips")
    public String mTips;

    @SerializedName("create_time")
    public long mCreateTime;
}
