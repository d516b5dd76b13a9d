/*
 * A Gson model of one group-buy tab whose field names are used directly as JSON keys.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

public class TuanTab {
    @Expose
    public String tuan_type;
    @Expose
    public String img;
    @Expose
    public String selected_img;
    @Expose
    public String data;
    @Expose
    public String desc;
    @Expose
    public String type;

    @Expose
    public String cat;
    @Expose
    public String api_url;
}
