/*
 * Pairs one MineBexAdsManager.AdsType with an on/off flag, which start as null and false.
 */
package com.valsaro.minebex.ad;

/**
 * 广告开关
 */
public class AdsSwitch {

	public MineBexAdsManager.AdsType adsType;
	public boolean enabled;
}
