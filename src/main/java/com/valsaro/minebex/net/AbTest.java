/*
 * Gson model of one A/B rule: business, target API method, bucket modulus and a two-value bucket
 * range.
 */
package com.valsaro.minebex.net;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

public class AbTest extends MineBexBaseModel {
    @Expose
    public String business;
    @Expose
    public String method;
    @Expose
    public int ab_test_mode;
    @Expose
    public int[] modes;
}
