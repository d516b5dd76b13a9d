package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the server time endpoint ts.json, in epoch seconds.
 */
public class TimeStamp extends MineBexBaseModel {
    @Expose
    @SerializedName("ts")
    public long mTimeStamp;
}
