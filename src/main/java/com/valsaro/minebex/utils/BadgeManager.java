/*
 * Holds the order and message badges in static fields for the whole process. setOrderBadge stores
 * a new empty OrderBadge when given null.
 */
package com.valsaro.minebex.utils;

import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.model.OrderBadge;

public class BadgeManager {
	public static OrderBadge orderBadge = new OrderBadge();
	public static MessageBadge messageBadge = new MessageBadge();
	
	public static void setOrderBadge(OrderBadge badge) {
		if(badge != null) {
			orderBadge = badge;
		} else {
			orderBadge = new OrderBadge();
		}
	}
}
