package com.valsaro.minebex.model;

/**
 * Config "welfare".
 */
public class WelfareConfig extends MineBexBaseModel {
}
