/*
 * API request for the current user; the constructor sets the method name, with results typed as
 * MinebexUserInfo.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetUserInfoRequest extends BaseApiRequest<MinebexUserInfo> {

	public GetUserInfoRequest() {
		setApiMethod("minebex.user.get");
	}
}
