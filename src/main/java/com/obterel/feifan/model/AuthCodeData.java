/*
 * Gson model for the token and session returned with an auth code response.
 */
package com.obterel.feifan.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.CommonData;

public class AuthCodeData extends CommonData {
    @Expose
    public String token;
    @Expose
    public String session;
}
