package com.valsaro.minebex.model;

/**
 * MartShowTab "img".
 */
public class TabImage extends MineBexBaseModel {
}
