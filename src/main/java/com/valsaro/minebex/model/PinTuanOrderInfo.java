package com.valsaro.minebex.model;

/**
 * OrderDetail "order_group_info".
 */
public class PinTuanOrderInfo extends MineBexBaseModel {
}
