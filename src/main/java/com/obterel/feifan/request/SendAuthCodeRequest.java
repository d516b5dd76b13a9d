/*
 * Builds a POST request for app authorization login, sending source and code as entity (body)
 * parameters. setCode URL-encodes the code as UTF-8, then passes it through
 * SecurityUtils.desEncrypt before storing it, and both setters return this for chaining.
 */
package com.obterel.feifan.request;

import com.obterel.feifan.model.AuthCodeData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

import java.net.URLEncoder;

/**
 * 描述：发送授权登录请求
 */
public class SendAuthCodeRequest extends BaseApiRequest<AuthCodeData> {
    public SendAuthCodeRequest() {
        setApiMethod("feifan.maishou.user.open.app.auth");
        setRequestType(NetRequest.RequestType.POST);
    }

    public SendAuthCodeRequest setSource(String source) {
        mEntityParams.put("source", source);
        return this;
    }

    public SendAuthCodeRequest setCode(String code) {
        try {
            SecurityUtils.desEncrypt(code);
            mEntityParams.put("code", SecurityUtils.desEncrypt(URLEncoder.encode(code, "utf-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
