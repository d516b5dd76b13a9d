/*
 * API request for the order badge; its constructor only sets the method name, and results are
 * typed as OrderBadge.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetOrderBadgeRequest extends BaseApiRequest<OrderBadge> {

	public GetOrderBadgeRequest() {
		setApiMethod("minebex.push.badge.order.get");
	}
}
