package com.valsaro.minebex.model;

/**
 * OrderDetail "compensation".
 */
public class OrderCompensationItem extends MineBexBaseModel {
}
