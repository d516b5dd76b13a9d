package com.valsaro.minebex.model;

/**
 * An element of OrderDetail "traveller_infos".
 */
public class TravellerInfo extends MineBexBaseModel {
}
