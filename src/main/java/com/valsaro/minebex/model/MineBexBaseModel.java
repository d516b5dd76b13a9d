/*
 * Base for the JSON models. It supplies a shared mDownLevel field, JSON output through JsonUtils,
 * and null defaults for the Analysable ids that subclasses may override.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.analyse.Analysable;
import com.valsaro.minebex.utils.JsonUtils;

public class MineBexBaseModel implements Analysable {

    @Expose
    @SerializedName("down_level")
    public int mDownLevel;

    public String toJsonString() {
        return JsonUtils.toJson(this);
    }

    @Override
    public String analyseId() {
        return null;
    }

    public String analyseIdName() {
        return null;
    }

    @Override
    public String analyseRecomId() {
        return null;
    }

}
