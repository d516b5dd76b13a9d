package com.valsaro.minebex.model;

/**
 * An element of TradeCreateResult "ms_items".
 */
public class MSItem extends MineBexBaseModel {
}
