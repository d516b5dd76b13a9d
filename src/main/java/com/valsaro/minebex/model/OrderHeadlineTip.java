package com.valsaro.minebex.model;

/**
 * An element of OrderDetail "headline_tips".
 */
public class OrderHeadlineTip extends MineBexBaseModel {
}
