/*
 * Holds error_data untyped, so Gson yields maps, lists, strings or numbers.
 */
package com.valsaro.minebex.net;

import com.google.gson.annotations.SerializedName;

/**
 * err_code 为 "200" 时的响应：error_data 交给验证弹窗
 */
public class CodeData {
    @SerializedName("error_data")
    public Object mErrorData;
}
