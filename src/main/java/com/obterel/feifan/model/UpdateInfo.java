/*
 * Gson model of an app update: version code and name, plus the update's title and log text.
 */
package com.obterel.feifan.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class UpdateInfo  extends MineBexBaseModel {

    @SerializedName("code")
    public int versionCode;

    @SerializedName("version")
    public String versionName;


    @SerializedName("update_log")
    public String updateLog;

    @SerializedName("update_title")
    public String updateTitle;
}
