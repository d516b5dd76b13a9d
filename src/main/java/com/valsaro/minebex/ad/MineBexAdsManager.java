package com.valsaro.minebex.ad;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.utils.DeviceUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 全站广告管理: the app-wide side of the ads (MineBexAds). AdsManager loads and caches each ad
 * slot; this class says which ad set the slots ask for and drops what they cached when the user
 * changes.
 */
public class MineBexAdsManager {

    /**
     * Kinds of app-wide ads that an AdsSwitch turns on or off. The app names none.
     */
    public enum AdsType {
    }

    /**
     * Captures List<Ads> as a full generic type so Gson rebuilds elements as Ads despite erasure.
     */
    static final Type ADS_LIST_TYPE = new TypeToken<List<Ads>>() {
    }.getType();

    private static MineBexAdsManager instance;

    public static synchronized MineBexAdsManager getInstance() {
        if (instance == null) {
            instance = new MineBexAdsManager();
        }
        return instance;
    }

    /**
     * The ad set of the slots' urls: ads for this version of the app.
     */
    public static String getAdsUrlTag() {
        return DeviceUtils.getVersionName(AppHolder.getApplication());
    }

    /**
     * Forgets every slot's cached ads, in memory and on disk, so that each slot loads again for
     * the current user.
     */
    public void refreshAds() {
        AdsManager.getInstance().clearMemory();
        AdsManager.getInstance().clearDisk();
    }
}
