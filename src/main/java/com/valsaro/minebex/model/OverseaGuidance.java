package com.valsaro.minebex.model;

/**
 * Config "oversea_foot_banners".
 */
public class OverseaGuidance extends MineBexBaseModel {
}
