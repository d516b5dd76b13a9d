package com.valsaro.minebex.model;

/**
 * ItemDetail "pocket_money".
 */
public class PocketMoney extends MineBexBaseModel {
}
