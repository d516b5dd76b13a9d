/*
 * GET request to the exact URL given to the constructor, which sets no API method name.
 */
package com.valsaro.minebex.net;

/**
 * 直接 GET 一个完整的 url，结果为响应体原文
 */
public class StringRequest extends BaseApiRequest<String> {

    private final String mRestUrl;

    public StringRequest(String url) {
        mRestUrl = url;
        setApiType(REST_GET_API);
    }

    /**
     * Returns the constructor's url unchanged, so REST_GET_API goes straight to it.
     */
    @Override
    protected String getRestUrl() {
        return mRestUrl;
    }
}
