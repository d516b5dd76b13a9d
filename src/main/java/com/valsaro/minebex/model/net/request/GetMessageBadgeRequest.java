/*
 * Requests message badge data. The constructor adds an skey URL parameter made by DES-encrypting
 * the current session user's id through SecurityUtils.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.SecurityUtils;

public class GetMessageBadgeRequest extends BaseApiRequest<MessageBadge> {

	public GetMessageBadgeRequest() {
		setApiMethod("minebex.push.badge.message.get");
		setSkey();
	}
	
	public GetMessageBadgeRequest setSkey() {
		MinebexUserInfo user = UserSessionManager.getUserInfo();
		// With no session user or a uid of 0, no skey is added.
		if (null != user && 0 != user.mUId) {
			mUrlParams.put("skey", SecurityUtils.desEncrypt(String.valueOf(user.mUId)));
		}
		return this;
	}
	
}
