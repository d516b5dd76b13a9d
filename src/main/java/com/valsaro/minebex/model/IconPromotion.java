package com.valsaro.minebex.model;

import java.io.Serializable;

/**
 * An element of "icon_promotions" (MartShowItem, AdsKids, ItemDetail), Serializable as they are.
 */
public class IconPromotion extends MineBexBaseModel implements Serializable {
}
