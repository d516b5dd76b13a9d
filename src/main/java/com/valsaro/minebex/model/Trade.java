package com.valsaro.minebex.model;

/**
 * An element of OrderList's "trades".
 */
public class Trade extends MineBexBaseModel {
}
