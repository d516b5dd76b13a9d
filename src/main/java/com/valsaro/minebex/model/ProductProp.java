package com.valsaro.minebex.model;

/**
 * An element of ItemDetail "product_props".
 */
public class ProductProp extends MineBexBaseModel {
}
