/*
 * Read-only view of a recommended product: title, link, prices, description.
 */
package com.valsaro.minebex.model;

/**
 * 推荐商品
 */
public interface Recommend {
    String getTitle();

    String getUrl();

    int getPrice();

    int getOriPrice();

    String getDesc();
}
