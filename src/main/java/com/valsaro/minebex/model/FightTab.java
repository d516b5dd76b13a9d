/*
 * Holds seven strings describing a tab. @Expose on each lets a Gson that requires the annotation
 * read and write them.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

public class FightTab extends MineBexBaseModel {

    @Expose
    public String type;

    @Expose
    public String cat;

    @Expose
    public String desc;

    @Expose
    public String icon;

    @Expose
    public String icon_selected;

    @Expose
    public String api_url;

    @Expose
    public String target;
}
