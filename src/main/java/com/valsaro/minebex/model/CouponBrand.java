package com.valsaro.minebex.model;

/**
 * ItemDetail "um_coupon_brand".
 */
public class CouponBrand extends MineBexBaseModel {
}
