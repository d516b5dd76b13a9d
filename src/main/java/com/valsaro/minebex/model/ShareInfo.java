package com.valsaro.minebex.model;

/**
 * ItemDetail "share_info".
 */
public class ShareInfo extends MineBexBaseModel {
}
