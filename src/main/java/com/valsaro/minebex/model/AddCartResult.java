package com.valsaro.minebex.model;

/**
 * Result of "minebex.cart.add" (AddProductRequest).
 */
public class AddCartResult extends CommonData {
}
