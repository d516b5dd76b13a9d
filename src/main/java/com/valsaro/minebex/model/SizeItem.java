package com.valsaro.minebex.model;

/**
 * An element of ItemDetail "product_sizes"; SizeKV is an element of OrderDetail "expenses".
 */
public class SizeItem extends MineBexBaseModel {

    public static class SizeKV extends MineBexBaseModel {
    }
}
