package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

/**
 * Base of the gateway results that report success and a message to show on failure.
 */
public class CommonData extends MineBexBaseModel {
    @Expose
    public boolean success;

    @Expose
    public String message;
}
