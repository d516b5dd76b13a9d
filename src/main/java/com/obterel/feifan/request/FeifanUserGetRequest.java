/*
 * Declares a request whose constructor only names the remote user-get method, with FeifanUserInfo
 * as its response type.
 */
package com.obterel.feifan.request;

import com.obterel.feifan.model.FeifanUserInfo;
import com.valsaro.minebex.net.BaseApiRequest;

public class FeifanUserGetRequest extends BaseApiRequest<FeifanUserInfo> {

    public FeifanUserGetRequest() {
        setApiMethod("feifan.maishou.user.get");
    }
}
