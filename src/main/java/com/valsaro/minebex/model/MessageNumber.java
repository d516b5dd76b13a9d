/*
 * Holds a message string and a tel string, read from the JSON keys message and tel.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageNumber extends MineBexBaseModel {
    @Expose
    @SerializedName("message")
    public String mMessage;

    @Expose
    @SerializedName("tel")
    public String mTel;

}
