package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

/**
 * Config "notify_url": payment notify URLs by pay method.
 */
public class NotifyUrl extends MineBexBaseModel {
    @Expose
    public String alipay;
}
