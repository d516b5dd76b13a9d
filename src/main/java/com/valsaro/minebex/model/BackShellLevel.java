package com.valsaro.minebex.model;

/**
 * A reward level of ItemDetail and PromotionTip.
 */
public class BackShellLevel extends MineBexBaseModel {
}
