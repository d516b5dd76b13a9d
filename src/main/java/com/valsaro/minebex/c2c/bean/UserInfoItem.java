package com.valsaro.minebex.c2c.bean;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A seller's profile ("seller_profile" of Order and OrderDetail).
 */
public class UserInfoItem extends MineBexBaseModel {
}
