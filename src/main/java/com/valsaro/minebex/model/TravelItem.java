package com.valsaro.minebex.model;

/**
 * OrderDetail "travel_item".
 */
public class TravelItem extends MineBexBaseModel {
}
