package com.valsaro.minebex.module.tuanbuy.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * ItemDetail "item_group".
 */
public class TuanBuyDetailContent extends MineBexBaseModel {
}
