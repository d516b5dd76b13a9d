/*
 * Declares a request for the logout API method, with CommonData as its response type; it sets no
 * parameters.
 */
package com.obterel.feifan.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;

public class LoginOutRequest extends BaseApiRequest<CommonData> {

    public LoginOutRequest() {
        setApiMethod("feifan.user.logout");
    }
}
