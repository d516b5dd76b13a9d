package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * An element of config "home_bottom_tabs".
 */
public class HomeBottomTabs extends MineBexBaseModel {
}
