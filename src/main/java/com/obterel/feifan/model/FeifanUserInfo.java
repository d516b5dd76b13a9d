/*
 * Gson model of a user profile: nickname, avatar, balances, award, id, recommender and fan counts.
 */
package com.obterel.feifan.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FeifanUserInfo extends  MineBexBaseModel {
    @SerializedName("nick")
    public String mNick;

    @SerializedName("avatar")
    public String mAvatar;

    @SerializedName("freeze_balance")
    public int mFreezeBalance;

    @SerializedName("withdraw_balance")
    public int mWithdrawBalance;

    @SerializedName("award")
    public int mAward;

    @SerializedName("mfid")
    public int mId;

    @SerializedName("recom_user")
    public String mRecomUser;

    @SerializedName("fans_sold_num")
    public int mFansSoldNum;

    @SerializedName("fans_num")
    public int mFansNum;

    /**
     * Unlike the other fields, this one has no SerializedName, so no server key is named for it
     * here.
     */
    public int mUserType;

}
