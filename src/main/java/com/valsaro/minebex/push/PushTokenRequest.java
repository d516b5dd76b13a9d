/*
 * POST request to the push token register method; the provider, the token and the push switch are
 * put into the entity parameters by the constructor.
 */
package com.valsaro.minebex.push;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 向服务端注册推送 token，并同步推送开关
 */
public class PushTokenRequest extends BaseApiRequest<CommonData> {

    public PushTokenRequest(String provider, String token, boolean pushEnabled) {
        setApiMethod("minebex.push.token.register");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("provider", provider);
        mEntityParams.put("token", token);
        // The switch is sent as the integer 1 or 0: true gives 1, false gives 0.
        mEntityParams.put("push_enabled", pushEnabled ? 1 : 0);
    }
}
