package com.valsaro.minebex.model;

/**
 * ItemDetail "presell_info".
 */
public class PreSellInfo extends MineBexBaseModel {
}
