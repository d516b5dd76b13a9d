/*
 * Holds one hot tab entry parsed by Gson. No field has SerializedName, so each field name serves
 * as its JSON key.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

public class OverseaHotTab extends MineBexBaseModel {

    @Expose
    public String img;

    @Expose
    public String select_img;

    @Expose
    public String desc;

    @Expose
    public String type;

    @Expose
    public String data;

    @Expose
    public String api_url;

    @Expose
    public String cat;
}
