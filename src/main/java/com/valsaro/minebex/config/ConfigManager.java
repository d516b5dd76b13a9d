/*
 * Holds the app's remote configuration as one shared instance: an encrypted JSON string is
 * decrypted, bound to a MinebexConfig object for the typed getters, and also flattened into a
 * key-to-text map for generic lookups by key. getInstance builds the instance from a given string
 * or, on first use, from the copy saved in preferences, and updateConfig replaces the instance and
 * saves the string for the next start. Getters return a config field when it is set and otherwise
 * a built-in default or null, so callers keep working when no config is loaded or decryption
 * fails. Building an instance also writes the hybrid cache version to preferences, and a listener
 * reacts when that value changes.
 */
package com.valsaro.minebex.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.model.FightTab;
import com.valsaro.minebex.model.MartShowTab;
import com.valsaro.minebex.model.OverseaGuidance;
import com.valsaro.minebex.model.OverseaHotTab;
import com.valsaro.minebex.model.SearchFilterTopBarList;
import com.valsaro.minebex.model.TuanTab;
import com.valsaro.minebex.model.WelfareConfig;
import com.valsaro.minebex.model.net.request.HomeBottomTabs;
import com.valsaro.minebex.net.AbTest;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.UmengAnalytics;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the two getInstance methods are synchronized; the getters and the update methods read and
 * write mConfig without any locking.
 */
public class ConfigManager {
    /**
     * Replaced with a new object each time a non-empty config string arrives, so a caller that
     * kept an older reference keeps reading the older config.
     */
    private static ConfigManager mInstance;
    /**
     * Maps each top-level JSON key to its value as text and feeds getValueForKey; it starts empty,
     * so lookups made before or without a successful parse return their defaults.
     */
    private Map<String, String> mKvMap = new HashMap<>();
    /**
     * Stays null when the config string is empty or when decryption or binding throws, which is
     * why every getter checks it before reading a field.
     */
    private MinebexConfig mConfig;
    /**
     * Preference key under which the constructor stores the hybrid cache version; the change
     * listener reacts to this key and ignores all others.
     */
    public static final String HYBRID_CACHE_TIME = "bybrid_cache_time";
    /**
     * 是否使用本地WebP配置
     */
    private boolean mIsWebpUseLocalSetting = false;
    /**
     * 是否使用WebP debug模式
     */
    private boolean mIsWebpOpenDebug = false;
    /**
     * Kept here because SharedPreferences holds its listeners weakly.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener;

    private ConfigManager(String jsonConfig) {
        // The WebP overrides are read from preferences only when logging is enabled; otherwise
        // both stay false and isUseWebP follows the config value.
        if (LogUtils.logEnabled) {
            mIsWebpUseLocalSetting = PreferenceUtils.getBoolean(AppHolder.getApplication(),"Webp_UseLocalSetting");
            mIsWebpOpenDebug = PreferenceUtils.getBoolean(AppHolder.getApplication(),"Webp_OpenDebug");
        }

        // A null or empty string skips all parsing, leaving mConfig null, mKvMap empty and no
        // listener registered, so every getter falls back to its default.
        if (!TextUtils.isEmpty(jsonConfig)) {
            try {
                // The incoming string is encrypted; both the typed binding and the key map below
                // are built from the same decrypted text, so they always describe the same config.
                String jsonStr = SecurityUtils.desDecrypt(jsonConfig);
                mConfig = JsonUtils.fromJson(jsonStr, MinebexConfig.class);
                parseConfig(jsonStr);
                // The listener is registered before the version is written, so the write on the
                // next line can itself reach the listener and start the cache load action.
                registerPreferencesChangeListener();
                PreferenceUtils.putString(AppHolder.getApplication(), HYBRID_CACHE_TIME, getHybridCacheVersion());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces mKvMap with a freshly parsed map; if parsing throws, the error is printed and the
     * previous map stays in place.
     */
    private void parseConfig(String jsonConfig) {
        if (!TextUtils.isEmpty(jsonConfig)) {
            try {
                mKvMap = parseKeyAndValueToMap(jsonConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the text into a JSONObject through the instrumented factory, then hands it to the
     * JSONObject overload; the result is null when the text is empty or is not a valid JSON
     * object.
     */
    private Map<String, String> parseKeyAndValueToMap(String jsonConfig) {
        Map<String, String> kvMap = null;
        if (!TextUtils.isEmpty(jsonConfig)) {
            try {
                JSONObject jObject = NBSJSONObjectInstrumentation.init(jsonConfig);
                kvMap = parseKeyAndValueToMap(jObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return kvMap;
    }

    /**
     * Only top-level keys are copied. optString turns nested objects and arrays into their JSON
     * text, and entries whose text is empty are dropped. Example: {"a":{"x":1},"b":""} gives a map
     * with one entry, a mapped to {"x":1}, while b is left out.
     */
    private Map<String, String> parseKeyAndValueToMap(JSONObject jObject) {
        Map<String, String> map = null;
        if (jObject != null) {
            map = new HashMap<>();
            for (Iterator<String> iterator = jObject.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                String value = jObject.optString(key);
                if (!TextUtils.isEmpty(value)) {
                    map.put(key, value);
                }
            }
        }
        return map;
    }

    /**
     * Looks the key up in mKvMap and, when the stored text is non-empty, parses it with JsonUtils
     * into tClass; an absent or empty entry returns defValue unchanged.
     */
    public <T> T getValueForKey(String key, Class<T> tClass, T defValue) {
        if (!TextUtils.isEmpty(mKvMap.get(key))) {
            return JsonUtils.fromJson(mKvMap.get(key), tClass);
        }
        return defValue;
    }

    /**
     * Overload for generic targets such as a TypeToken list type; unlike the Class form it has no
     * default value and returns null when the key is absent or empty.
     */
    public <T> T getValueForKey(String key, Type type) {
        if (!TextUtils.isEmpty(mKvMap.get(key))) {
            return JsonUtils.fromJson(mKvMap.get(key), type);
        }
        return null;
    }

    /**
     * Builds the new instance first and then saves the raw, still encrypted string under the key
     * that getInstance(null) reads, so the next start loads the same config; the string is saved
     * even if it failed to decrypt.
     */
    public static void updateConfig(String jsonConfig) {
        getInstance(jsonConfig);
        PreferenceUtils.putString(AppHolder.getApplication(), "minebex_pref_config", jsonConfig);
    }

    /**
     * Passing null is what lets the saved copy in preferences be used when no instance exists yet.
     */
    public synchronized static ConfigManager getInstance() {
        return getInstance(null);
    }

    /**
     * A non-empty argument always builds a fresh instance; otherwise the current one is reused and
     * only created when none exists.
     */
    public synchronized static ConfigManager getInstance(String jsonConfig) {
        if (!TextUtils.isEmpty(jsonConfig)) {
            mInstance = new ConfigManager(jsonConfig);
        }
        if (mInstance == null) {
            // Only null, not an empty string, triggers reading the saved copy; getInstance("") on
            // a first call builds an instance with no config at all. Once an instance exists, even
            // a config-less one, null calls never read preferences again.
            if (jsonConfig == null) {
                jsonConfig = PreferenceUtils.getString(AppHolder.getApplication(), "minebex_pref_config");
            }
            mInstance = new ConfigManager(jsonConfig);
        }

        return mInstance;
    }

    /**
     * Zero or negative configured counts count as unset, so they return 5.
     */
    public int getMaxProductNumber() {
        return mConfig != null && mConfig.mItemNumber > 0 ? mConfig.mItemNumber : 5;
    }

    public String getListViewImgFooter() {
        return mConfig != null ? mConfig.mListViewImgFooter : null;
    }

    public String getListViewImgHeader() {
        return mConfig != null ? mConfig.mListViewImgHeader : null;
    }

    public String getDownLoadUrl() {
        return mConfig != null ? mConfig.mDownUrl : null;
    }

    public String getDownloadDesc() {
        return mConfig != null ? mConfig.mDownDesc : null;
    }

    /**
     * Returns 0 when no config is loaded.
     */
    public int getYuerbaoVersionCode() {
        return mConfig != null ? mConfig.mYuerbaoVersionCode : 0;
    }

    public String getYuerbaoMd5() {
        return mConfig != null ? mConfig.mYuerbaoMd5 : "";
    }

    /**
     * The integer field acts as a flag: any nonzero value means true, and no config means false.
     */
    public boolean isYuerbaoSilentDownload() {
        return mConfig != null && mConfig.mYuerbaoSilentDownload != 0;
    }

    public boolean isGibbedYuerBao() {
        return mConfig != null && mConfig.mYuerGibbed != 0;
    }

    /**
     * Zero or negative configured counts return the default of 10.
     */
    public int getMaxProductInCart() {
        return mConfig != null && mConfig.mCartNumber > 0 ? mConfig.mCartNumber : 10;
    }

    /**
     * A configured value of zero or less falls back to 30 * 60 = 1800.
     */
    public int getPayDuration() {
        return mConfig != null && mConfig.mPayDuration > 0 ? mConfig.mPayDuration : 30 * 60;
    }

    /**
     * The configured value is reduced by 60 before it is returned: 1800 gives 1740. The default 29
     * * 60 = 1740 equals the payment default of 1800 minus 60.
     */
    public int getTurnbackDuration() {
        return mConfig != null && mConfig.mTurnbackDuration > 0 ? mConfig.mTurnbackDuration - 60 : 29 * 60;
    }

    /**
     * Returns a regular expression, not a link; the fallback joins three alternative patterns with
     * |, and callers are expected to match link text against it.
     */
    public String getAppDownloadLink() {
        return mConfig != null && !TextUtils.isEmpty(mConfig.mAppDL) ? mConfig.mAppDL :
                "((http|https)://(m|www)\\.(shop|mall)\\.example\\/app\\/get(.*)|" +
                        "(http|https)://(m|www|dl)\\.(shop|mall|static)\\.example(.*)\\.apk$|" +
                        "(http|https)://a\\.app\\.qq\\.com(.*)\\?pkgname=com.husor.beibei(.*))";
    }

    /**
     * mNotifyUrl is checked for null before its alipay field is read; a missing object or an empty
     * value both lead to the built-in address.
     */
    public String getAlipayNotifyUrl() {
        return mConfig != null && mConfig.mNotifyUrl != null && !TextUtils.isEmpty(mConfig.mNotifyUrl.alipay) ? mConfig.mNotifyUrl.alipay :
                "http://trade.shop.example/gateway/alipay_m_notify.html";
    }

    /**
     * Returns 0 when no config is loaded, and otherwise the configured value unchanged.
     */
    public int getEmailRegster() {
        return mConfig == null ? 0 : mConfig.mEmailRegister;
    }

    /**
     * Only an exact zero counts as unset; negative values pass through as they are. The default is
     * 2 * 24 * 60 * 60 = 172800.
     */
    public long getUserShipmentDuration() {
        return mConfig != null && mConfig.mUserShipmentDuration != 0 ? mConfig.mUserShipmentDuration : 2 * 24 * 60 * 60;
    }

    /**
     * Same rule as above with a default of 7 * 24 * 60 * 60 = 604800.
     */
    public long getSellerCheckDuration() {
        return mConfig != null && mConfig.mSellerCheckDuration != 0 ? mConfig.mSellerCheckDuration : 7 * 24 * 60 * 60;
    }

    /**
     * An empty configured string is treated like a missing one and returns the built-in page
     * address.
     */
    public String getShippingDescLink() {
        return mConfig != null && !TextUtils.isEmpty(mConfig.mShippingDescLink) ? mConfig.mShippingDescLink :
                "http://www.shop.example/h5/aboutPost.html";
    }

    public String getCustomServer() {
        return mConfig != null && !TextUtils.isEmpty(mConfig.mCustomerServer) ? mConfig.mCustomerServer :
                "http://www.shop.example/h5/service.html";
    }

    public String getAboutMinebex() {
        return mConfig != null && !TextUtils.isEmpty(mConfig.mAboutMinebex) ? mConfig.mAboutMinebex :
                "http://m.shop.example/app/about.html";
    }

    public String getHelpCenter(){
        return mConfig != null && !TextUtils.isEmpty(mConfig.mHelpCenter) ? mConfig.mHelpCenter :
                "http://m.shop.example/help/qa-nav.html";
    }

    public float getRatingEdge() {
        return mConfig != null && (int) mConfig.mRatingEdge != 0 ? mConfig.mRatingEdge : 4.5f;
    }

    /**
     * Another regular expression; the default is wrapped in .* on both sides so it matches when
     * any listed fragment appears anywhere in the tested string.
     */
    public String getLive800CachedReg() {
        return mConfig != null && !TextUtils.isEmpty(mConfig.mLive800CachedReg) ? mConfig.mLive800CachedReg :
                ".*(live800|/live800/chatClient/chatbox\\.jsp\\?|/live/chatClient/|/help/kfzx|/help/myService|/help/order-consult|" +
                        "chat\\.shop\\.example/live|api\\.shop\\.example).*";
    }

    /**
     * The four payment page names below are fixed and are never read from the config.
     */
    public String getTenpayWapSuccessUrl() {
        return "tenpay_wap_success.html";
    }

    public String getTenpayWapFailedUrl() {
        return "tenpay_wap_failed.html";
    }

    public String getAlipayWapSuccessUrl() {
        return "pay-validation.html";
    }

    public String getAlipayWapFailedUrl() {
        return "pay-failure.html";
    }

    /**
     * Private; reached only through getAvailableMartShowTabs, which filters the result. Each
     * default api_url holds two %d placeholders for the caller to fill in, and one default entry
     * is the only one that carries min_ver and max_ver fields.
     */
    private List<MartShowTab> getMartShowTabs() {
        return mConfig != null && mConfig.mMartShowTabs != null ? mConfig.mMartShowTabs :
                JsonUtils.<List<MartShowTab>>fromJson("[{\"type\":\"martshow\",\"cat\":\"dress--\",\"desc\":\"童装\",\"api_url\":\"http://sapi.shop.example/martshow/search/%d-%d-dress---gender_age.html\"}," +
                        "{\"type\":\"martshow\",\"cat\":\"shoes--\",\"desc\":\"童鞋\",\"api_url\":\"http://sapi.shop.example/martshow/search/%d-%d-shoes---gender_age.html\"}," +
                        "{\"type\":\"martshow\",\"cat\":\"babythings--\",\"desc\":\"用品\",\"api_url\":\"http://sapi.shop.example/martshow/search/%d-%d-babythings---gender_age.html\"}," +
                        "{\"type\":\"martshow\",\"cat\":\"toy--\",\"desc\":\"玩具\",\"api_url\":\"http://sapi.shop.example/martshow/search/%d-%d-toy---gender_age.html\"}," +
                        "{\"type\":\"martshow\",\"cat\":\"woman_dress--\",\"desc\":\"女装\",\"api_url\":\"http://sapi.shop.example/martshow/search/%d-%d-woman_dress---gender_age.html\"}," +
                        "{\"type\":\"martshow\",\"cat\":\"house--\",\"desc\":\"居家\",\"api_url\":\"http://sapi.shop.example/martshow/search/%d-%d-house---gender_age.html\"}," +
                        "{\"type\":\"martshow\",\"cat\":\"woman_shoes_bags--\",\"desc\":\"鞋包\",\"api_url\":\"http://sapi.shop.example/martshow/search/%d-%d-woman_shoes_bags---gender_age.html\"}," +
                        "{\"type\":\"martshow\",\"cat\":\"beauty--\",\"desc\":\"美妆\",\"api_url\":\"http://sapi.shop.example/martshow/search/%d-%d-beauty---gender_age.html\"}," +
                        "{\"type\":\"martshow\",\"cat\":\"food--\",\"desc\":\"美食\",\"api_url\":\"http://sapi.shop.example/martshow/search/%d-%d-food---gender_age.html\"}," +
                        "{\"type\":\"martshow\",\"desc\":\"最后疯抢\",\"api_url\":\"http://sapi.shop.example/martshow/last_get/%d-%d.html\",\"min_ver\":\"3.7.0\",\"max_ver\":\"7.0.0\"},"+
                        "{\"type\":\"martshow\",\"cat\":\"tomorrow--\",\"desc\":\"下期预告\",\"api_url\":\"http://sapi.shop.example/martshow/search/%d-%d-tomorrow---gender_age.html\"}]",
                        new TypeToken<List<MartShowTab>>() {
                        }.getType());
    }

    /**
     * A configured list is returned as the same object the config holds, so a caller that changes
     * it changes the config; the default is parsed again on each call and is always a new list.
     */
    public List<MartShowTab> getOverseaTabs() {
        return mConfig != null && mConfig.mOverseTabs != null ? mConfig.mOverseTabs :
                JsonUtils.<List<MartShowTab>>fromJson("[{\"type\":\"oversea\",\"cat\":\"all\",\"desc\":\"上新\",\"api_url\":" +
                        "\"http://sapi.shop.example/oversea/brand/%d-%d---gender_age-all.html\"}," +
                        "{\"type\":\"oversea\",\"cat\":\"babythings_diaper\",\"desc\":\"纸尿裤\",\"api_url\":" +
                        "\"http://sapi.shop.example/oversea/brand/%d-%d----babythings_diaper.html\"}," +
                        "{\"type\":\"oversea\",\"cat\":\"milk_powder\",\"desc\":\"奶粉\",\"api_url\":" +
                        "\"http://sapi.shop.example/oversea/brand/%d-%d----milk_powder.html\"}," +
                        "{\"type\":\"oversea\",\"cat\":\"solid_food\",\"desc\":\"辅食\",\"api_url\":" +
                        "\"http://sapi.shop.example/oversea/brand/%d-%d----solid_food.html\"}]",
                        new TypeToken<List<MartShowTab>>() {
                        }.getType());
    }

    /**
     * The navigation list also feeds getAvailableOverseaHomeTabs, which keeps only the available
     * entries.
     */
    public List<MartShowTab> getOverseaNavigations() {
        return mConfig != null && mConfig.mOverseaNavigations != null ? mConfig.mOverseaNavigations :
                JsonUtils.<List<MartShowTab>>fromJson("[{\"type\":\"oversea\",\"cat\":\"essence\",\"desc\":\"精选\",\"api_url\":" +
                        "\"http://sapi.shop.example/oversea/index/%d-%d.html\"}," +
                        "{\"type\":\"oversea\",\"cat\":\"big_brand\",\"desc\":\"品牌特卖\",\"api_url\":" +
                        "\"http://sapi.shop.example/oversea/category_brand/%d-%d-1.html\"}," +
                        "{\"type\":\"oversea\",\"cat\":\"maternal_child\",\"desc\":\"母婴\",\"api_url\":" +
                        "\"http://sapi.shop.example/oversea/navigation/%d-%d-maternal_child-v46.html\"}," +
                        "{\"type\":\"oversea\",\"cat\":\"beauty\",\"desc\":\"美妆\",\"api_url\":" +
                        "\"http://sapi.shop.example/oversea/navigation/%d-%d-beauty-v46.html\"}," +
                        "{\"type\":\"oversea\",\"cat\":\"health\",\"desc\":\"保健\",\"api_url\":" +
                        "\"http://sapi.shop.example/oversea/navigation/%d-%d-health-v46.html\"}," +
                        "{\"type\":\"oversea\",\"cat\":\"food\",\"desc\":\"食品\",\"api_url\":" +
                        "\"http://sapi.shop.example/oversea/navigation/%d-%d-food-v46.html\"}," +
                        "{\"type\":\"oversea\",\"cat\":\"house\",\"desc\":\"居家\",\"api_url\":" +
                        "\"http://sapi.shop.example/oversea/navigation/%d-%d-house-v46.html\"}]",
                        new TypeToken<List<MartShowTab>>() {
                        }.getType());
    }

    /**
     * Default entries carry only desc and cat, with no type or api_url.
     */
    public List<MartShowTab> getFamilyBlockTabs() {

        return mConfig != null && mConfig.mBlockTabs != null ? mConfig.mBlockTabs :
                JsonUtils.<List<MartShowTab>>fromJson("[{\"desc\":\"酒+景套餐\",\"cat\":\"0\"},{\"desc\":\"景点门票\",\"cat\":\"1\"}]", new TypeToken<List<MartShowTab>>() {
                }.getType());
    }

    /**
     * Like the block tabs, but with an extra first entry and the cat values shifted by one.
     */
    public List<MartShowTab> getFamilySearchTabs() {
        return mConfig != null && mConfig.mSearchTabs != null ? mConfig.mSearchTabs :
                JsonUtils.<List<MartShowTab>>fromJson("[{\"desc\":\"全部\",\"cat\":\"0\"},{\"desc\":\"酒+景套餐\",\"cat\":\"1\"},{\"desc\":\"景点门票\",\"cat\":\"2\"}]", new TypeToken<List<MartShowTab>>() {
                }.getType());
    }

    /**
     * The default holds two named groups of filter entries, each with a display name and an
     * English key.
     */
    public SearchFilterTopBarList getSearchFilterData() {
        return mConfig != null && mConfig.searchFilterTopBarList != null ? mConfig.searchFilterTopBarList :
                JsonUtils.<SearchFilterTopBarList>fromJson("{\"common\":[{\"name\":\"全部商品\",\"name_en\":\"all\"},{\"name\":\"特卖商品\",\"name_en\":\"temai\"}],\"quaner\":[{\"name\":\"商品\",\"name_en\":\"mall\"},{\"name\":\"用户\",\"name_en\":\"user\"}]}", new TypeToken<SearchFilterTopBarList>() {
                }.getType());
    }

    /**
     * Unlike the other tab getters there is no built-in default, so callers must handle null when
     * the config lacks bottom tabs.
     */
    public List<HomeBottomTabs> getHomeBottomTabs() {
        return mConfig != null && mConfig.mHomeBottomTabs != null ? mConfig.mHomeBottomTabs : null;
    }

    /**
     * Returns 0 when no config is loaded; the same holds for the end value below.
     */
    public int getHomeBottomTabsStart() {
        return mConfig != null? mConfig.mHomeBottomTabsStart: 0;
    }

    public int getHomeBottomTabsEnd() {
        return mConfig != null? mConfig.mHomeBottomTabsEnd: 0;
    }

    /**
     * Filters the navigation tabs by MartShowTab.available() and keeps their order; the result is
     * a new list, so removing entries from it leaves the config untouched.
     */
    public List<MartShowTab> getAvailableOverseaHomeTabs() {
        List<MartShowTab> tabs = getOverseaNavigations();
        List<MartShowTab> result = new ArrayList<>(tabs.size());
        for (MartShowTab tab : tabs) {
            if (tab.available()) {
                result.add(tab);
            }
        }
        return result;
    }

    /**
     * Same filtering over the mart show tabs, either the configured ones or the built-in defaults.
     */
    public List<MartShowTab> getAvailableMartShowTabs() {
        List<MartShowTab> tabs = getMartShowTabs();
        List<MartShowTab> result = new ArrayList<>(tabs.size());
        for (MartShowTab tab : tabs) {
            if (tab.available()) {
                result.add(tab);
            }
        }
        return result;
    }

    /**
     * Default category entries carry only cat and desc; a configured list is returned as the
     * shared object.
     */
    public List<MartShowTab> getTuanCategoryTabs() {
        if (mConfig != null && mConfig.mTuanCategorys != null) {
            return mConfig.mTuanCategorys;
        } else {
            return JsonUtils.<List<MartShowTab>>fromJson("[{\"cat\":\"dress--\",\"desc\":\"童装\"}," +
                    "{\"cat\":\"shoes--\",\"desc\":\"童鞋\"}," +
                    "{\"cat\":\"woman_dress--\",\"desc\":\"女装\"}," +
                    "{\"cat\":\"babythings--\",\"desc\":\"用品\"}," +
                    "{\"cat\":\"toy--\",\"desc\":\"玩具\"}," +
                    "{\"cat\":\"shoesbag--\",\"desc\":\"鞋包\"}," +
                    "{\"cat\":\"house--\",\"desc\":\"居家\"}," +
                    "{\"cat\":\"beauty--\",\"desc\":\"美妆\"}," +
                    "{\"cat\":\"food--\",\"desc\":\"食品\"}]", new TypeToken<List<MartShowTab>>() {
            }.getType());
        }
    }

    /**
     * Each default bargain entry's api_url has two %d placeholders, like the other list endpoints
     * in this class.
     */
    public List<MartShowTab> getBargainCategoryTabs() {
        if (mConfig != null && mConfig.martgoods_bargain_top_tabs != null) {
            return mConfig.martgoods_bargain_top_tabs;
        } else {
            return JsonUtils.<List<MartShowTab>>fromJson("[{\"type\":\"bargain\",\"cat\":\"all\",\"desc\":\"精选\",\"api_url\":" +
                    "\"http://sapi.shop.example/martgoods/bargain/v2/%d-%d-all.html\"}," +
                    "{\"type\":\"bargain\",\"cat\":\"shoes_wear\",\"desc\":\"童装童鞋\",\"api_url\":" +
                    "\"http://sapi.shop.example/martgoods/bargain/v2/%d-%d-shoes_wear.html\"}," +
                    "{\"type\":\"bargain\",\"cat\":\"dress_bag\",\"desc\":\"女装鞋包\",\"api_url\":" +
                    "\"http://sapi.shop.example/martgoods/bargain/v2/%d-%d-dress_bag.html\"}," +
                    "{\"type\":\"bargain\",\"cat\":\"toy_supplies\",\"desc\":\"玩具用品\",\"api_url\":" +
                    "\"http://sapi.shop.example/martgoods/bargain/v2/%d-%d-toy_supplies.html\"}," +
                    "{\"type\":\"bargain\",\"cat\":\"house\",\"desc\":\"居家美妆\",\"api_url\":" +
                    "\"http://sapi.shop.example/martgoods/bargain/v2/%d-%d-house.html\"}," +
                    "{\"type\":\"bargain\",\"cat\":\"pregnant\",\"desc\":\"孕妈专享\",\"api_url\":" +
                    "\"http://sapi.shop.example/martgoods/bargain/v2/%d-%d-pregnant.html\"}]", new TypeToken<List<MartShowTab>>() {
            }.getType());
        }
    }

    /**
     * Builds a new list with six method keys each call, so callers may change it without affecting
     * later calls.
     */
    private List<String> getDefaultPayMethods() {
        List<String> defaultMethods = new ArrayList<>(5);
        defaultMethods.add("alipay");
        defaultMethods.add("weixin");
        defaultMethods.add("tenpay");
        defaultMethods.add("tenpay_bank");
        defaultMethods.add("alipay_wap");
        defaultMethods.add("alipay_web_bank");
        return defaultMethods;
    }

    /**
     * May return null even when a config is loaded, because there is no built-in fallback.
     */
    public String getDefaultPayMethod() {
        return mConfig != null ? mConfig.mDefaultPayMethod : null;
    }

    public List<String> getPayMethods() {
        // A configured non-empty list is copied, so callers can change the result freely; a
        // missing or empty list yields the built-in six.
        return mConfig != null && mConfig.mPayMethods != null && !mConfig.mPayMethods.isEmpty() ? new ArrayList<>(mConfig.mPayMethods) : getDefaultPayMethods();
    }

    public String getC2CHomeConfig() {
        return mConfig != null && !TextUtils.isEmpty(mConfig.mC2CHomeTabConfig) ? mConfig.mC2CHomeTabConfig :
                "discovery";
    }

    public HashMap<String, String> getPayPromotion() {
        // A configured map is returned as the shared object; without one, a new empty map is
        // created on each call.
        return mConfig != null && mConfig.mPayPromotion != null ? mConfig.mPayPromotion : new HashMap<String, String>();
    }

    public void updateDefaultPayMethod(String defaultPayMethod) {
        // Changes only the in-memory config; nothing is written to preferences, so the value is
        // lost when updateConfig builds a new instance or on the next start.
        if (mConfig != null) {
            mConfig.mDefaultPayMethod = defaultPayMethod;
        } else {
            UmengAnalytics.reportError("Config is null ,when we want to update default pay method");
        }
    }

    public void updatePayMethods(List<String> payMethods) {
        // A null or empty list is ignored and the previous list stays; a non-empty list is stored
        // as the caller's own object, not as a copy.
        if (payMethods != null && !payMethods.isEmpty()) {
            if (mConfig != null) {
                mConfig.mPayMethods = payMethods;
            } else {
                UmengAnalytics.reportError("Config is null ,when we want to update pay methods");
            }
        }
    }

    public void updatePayPromotions(HashMap<String, String> promotions) {
        // Null is accepted and stored; getPayPromotion then returns an empty map instead.
        if (mConfig != null) {
            mConfig.mPayPromotion = promotions;
        } else {
            MobclickAgent.reportError(AppHolder.getApplication(), "Config is null ,when we want to update pay promotion methods");
        }
    }

    public boolean getReceiptOpen() {
        // Any nonzero value counts as open.
        return mConfig != null && mConfig.mReceiptOpened != 0;
    }

    public int getUpdateTimes() {
        // Defaults to 1 without a config, while the update type below defaults to 0.
        return mConfig != null ? mConfig.mUpdateTimes : 1;
    }

    public int getUpdateType() {
        return mConfig != null ? mConfig.mUpdateType : 0;
    }

    public String getUserTrack() {
        return mConfig != null ? mConfig.mUserTrackUrl : null;
    }

    public long getTime() {
        return mConfig == null ? 0 : mConfig.mTime;
    }

    @SuppressWarnings("rawtypes")
    public List getDiscoverTitle() {
        return mConfig != null ? mConfig.mDiscoverTabs : null;
    }

    public WelfareConfig getWelfareConfig() {
        return mConfig != null ? mConfig.mWelfareConfig : null;
    }

    public String[] getRemoveBds() {
        // Splits on commas, so "a,b" gives two entries; Java's split drops trailing empty pieces,
        // so "a,b," also gives two. Null is returned when the value is missing or empty.
        if (mConfig != null) {
            String removeBd = mConfig.mRemoveBd;
            if (!TextUtils.isEmpty(removeBd)) {
                return removeBd.split(",");
            }
        }
        return null;
    }

    public String getStartTime() {
        // The default is the text "9:30", returned as a string, not parsed.
        return mConfig != null && !TextUtils.isEmpty(mConfig.mStartTime) ? mConfig.mStartTime : "9:30";
    }

    public String getShakeUrl() {
        // An empty configured string is returned as null, not as an empty string.
        return mConfig != null && !TextUtils.isEmpty(mConfig.mShakeUrl) ? mConfig.mShakeUrl : null;
    }

    public String getCheckUrl() {
        return mConfig != null && !TextUtils.isEmpty(mConfig.checkin_url) ? mConfig.checkin_url : "http://m.shop.example/app/checkin/checkin.html";
    }

    public int getDialogMartCount() {
        return mConfig != null ? mConfig.mMartDialogCount : 0;
    }

    public HashMap<String, String> getAppError() {
        return mConfig != null ? mConfig.mAppError : null;
    }

    public String getUpdateUrl() {
        return mConfig != null ? mConfig.mUpdateUrl : null;
    }

    public String getShakeBg() {
        return mConfig != null ? mConfig.mShakeBgImg : null;
    }

    public String getShakeBgCircle() {
        return mConfig != null ? mConfig.mShakeCircleImg : null;
    }

    public String getShakeHelpUrl() {
        return mConfig != null ? mConfig.mShakeHelpUrl : null;
    }

    public int getShakeTimes() {
        // Without a config the count defaults to 3, while the alarm time below defaults to 0.
        return mConfig != null ? mConfig.mShakeDayCount : 3;
    }

    public int getShakeAlarmTime() {
        return mConfig != null ? mConfig.mShakeAlarmTime : 0;
    }

    public String getShakeShareUrl() {
        // Starts from the built-in page and is replaced only when a share link is configured and a
        // user is signed in.
        String result = "http://m.shop.example/party/2015/4/yyylyb.html";
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mShakeShareUrl)
                && UserSessionManager.getUserInfo() != null) {
            // The user's invite code is added as a query parameter: link u with code X1 gives
            // u?code=X1; with no code the configured link is used as it is.
            String inviteCode = UserSessionManager.getUserInfo().mInviteCode;
            if (!TextUtils.isEmpty(inviteCode)) {
                result = mConfig.mShakeShareUrl + "?code=" + inviteCode;
            } else {
                result = mConfig.mShakeShareUrl;
            }
        }
        return result;
    }

    public int getDnsType() {
        // In builds with logging enabled the config is ignored and the result comes only from
        // LogUtils.debugMode: 1 when set, else 0.
        int ret = 0;
        if (LogUtils.logEnabled) {
            ret = LogUtils.debugMode ? 1 : 0;
        } else if (mConfig != null) {
            int type = NetworkUtils.getNetworkType(AppHolder.getApplication());
            // Network types 3 and 5 force 0; any other type returns the configured DNS type.
            ret = (type != 3 && type != 5) ? mConfig.mHttpDnsType : 0;
        }
        return ret;
    }

    public List<AbTest> getAbTest() {
        // Both A/B test lists are returned as stored and may be null when missing.
        return mConfig != null ? mConfig.ab_tests : null;
    }

    public List<AbTest> getBusniessAbTest() {
        return mConfig != null ? mConfig.business_ab_tests : null;
    }

    public List<TuanTab> getTuanBottomTab() {
        // The default list has five entries; entries with an empty data or api_url string have no
        // endpoint of that kind.
        if (mConfig != null && mConfig.tuan_bottom_pro_tabs != null) {
            return mConfig.tuan_bottom_pro_tabs;
        } else {
            return JsonUtils.<List<TuanTab>>fromJson("" +
                    "[{\"type\":\"tuan_list\"," +
                    "\"desc\":\"限量秒杀\"," +
                    "\"selected_img\":\"http://b2.cdn.example//upload/hmp/1506/24/37879665955978_66x66.png\"," +
                    "\"img\":\"http://b2.cdn.example//upload/hmp/1506/24/37876592485978_66x66.png\"," +
                    "\"data\":\"\"," +
                    "\"tuan_type\":\"limit\"," +
                    "\"api_url\":\"\"}," +

                    "{\"type\":\"tuan_url_list\"," +
                    "\"desc\":\"最后疯抢\"," +
                    "\"selected_img\":\"http://b0.cdn.example/img/op/1511/17/32814711135978_66x66.png\"," +
                    "\"img\":\"http://b0.cdn.example/img/op/1511/17/32779496615978_66x66.png\"," +
                    "\"data\":\"http://sapi.shop.example/tuan/%d-%d-new-0-0-1-0-0.html\"," +
                    "\"tuan_type\":\"last_buy\"," +
                    "\"api_url\":\"http://sapi.shop.example/martgoods/tuan/search_by_tag/%d-%d-lastbuy--0_1-.html\"}," +

                    "{\"type\":\"tuan_url_list\"," +
                    "\"desc\":\"大包装\"," +
                    "\"selected_img\":\"http://b0.cdn.example/img/op/1511/17/32892569875978_66x66.png\"," +
                    "\"img\":\"http://b0.cdn.example/img/op/1511/17/32870519445978_66x66.png\"," +
                    "\"data\":\"http://sapi.shop.example/tuan/search_by_tag/%d-%d-renqi-0-0-0.html\"," +
                    "\"tuan_type\":\"large\"," +
                    "\"api_url\":\"http://sapi.shop.example/martgoods/group/search/%d-%d-all.html\"}," +

                    "{\"type\":\"tuan_brand\"," +
                    "\"desc\":\"购大牌\"," +
                    "\"selected_img\":\"http://b0.cdn.example/img/op/1511/17/32981018135978_66x66.png\"," +
                    "\"img\":\"http://b0.cdn.example/img/op/1511/17/32961310895978_66x66.png\"," +
                    "\"data\":\"http://sapi.shop.example/tuan/search_by_tag/%d-%d-bigbrand-0-0.html\"," +
                    "\"tuan_type\":\"bigbrand\"," +
                    "\"api_url\":\"http://sapi.shop.example/martgoods/tuan/search_by_tag/%d-%d-bigbrand---.html\"}," +

                    "{\"type\":\"tuan_group\"," +
                    "\"desc\":\" 精选组团\"," +
                    "\"selected_img\":\"http://b2.cdn.example//upload/hmp/1506/24/38044900365978_66x66.png\"," +
                    "\"img\":\"http://b2.cdn.example//upload/hmp/1506/24/38042508695978_66x66.png\"," +
                    "\"data\":\"\"," +
                    "\"tuan_type\":\"quality\"," +
                    "\"api_url\":\"http://sapi.shop.example/martgoods/tuan/search_by_tag/%d-%d-quality---.html\"}]", new TypeToken<List<TuanTab>>() {
            }.getType());
        }
    }

    public List<FightTab> getBargainBottomTab() {
        // Each default bottom tab pairs a target key with two icon images and a list endpoint
        // holding two %d placeholders.
        if (mConfig != null && mConfig.martgoods_bargain_bottom_tabs != null) {
            return mConfig.martgoods_bargain_bottom_tabs;
        } else {
            return JsonUtils.<List<FightTab>>fromJson("[" +
                    "{\"target\":\"bargain_all\"," +
                    "\"desc\":\"特价清仓\"," +
                    "\"icon\":\"http://b0.cdn.example/img/op/1607/26/24855833802650_66x66.png\"," +
                    "\"icon_selected\":\"http://b0.cdn.example/img/op/1607/26/24868092482650_66x66.png\"," +
                    "\"api_url\":\"http://sapi.shop.example/martgoods/bargain/v2/%d-%d-all.html\"}," +
                    "{\"target\":\"bargain_brand\"," +
                    "\"desc\":\"品牌清仓\"," +
                    "\"icon\":\"http://b0.cdn.example/img/op/1607/26/24843320532650_66x66.png\"," +
                    "\"icon_selected\":\"http://b0.cdn.example/img/op/1607/26/24849289502650_66x66.png\"," +
                    "\"api_url\":\"http://sapi.shop.example/martgoods/bargain/v2/%d-%d-bargain_brand.html\"}," +
                    "{\"target\":\"bargain_last\"," +
                    "\"desc\":\"爆款捡漏\"," +
                    "\"icon\":\"http://b0.cdn.example/img/op/1607/26/24799504442650_66x66.png\"," +
                    "\"icon_selected\":\"http://b0.cdn.example/img/op/1607/26/24830346492650_66x66.png\"," +
                    "\"api_url\":\"http://sapi.shop.example/martgoods/bargain/v2/%d-%d-last_hot.html\"}" +
                    "]", new TypeToken<List<FightTab>>() {
            }.getType());
        }
    }

    public List<FightTab> getMartBottomTabs2() {
        // In the default list the webview entry's api_url is a page address with no placeholders,
        // unlike the three list endpoints around it.
        if (mConfig != null && mConfig.martgroup_bottom_new_tabs != null) {
            return mConfig.martgroup_bottom_new_tabs;
        } else {
            return JsonUtils.<List<FightTab>>fromJson("[" +
                    "{\"target\":\"mart_group\"," +
                    "\"desc\":\"超值量贩\"," +
                    "\"icon\":\"http://s0.static.example/prom/2016/icon/group/ic_chaozhiliangfan1.png\"," +
                    "\"icon_selected\":\"http://s0.static.example/prom/2016/icon/group/ic_chaozhiliangfan2.png\"," +
                    "\"api_url\":\"http://sapi.shop.example/martgoods/group/search/%d-%d-all-2.html\"}," +
                    "{\"target\":\"mart_welfare\"," +
                    "\"desc\":\"福利社\"," +
                    "\"icon\":\"http://s0.static.example/prom/2016/icon/group/ic_fulishe1.png\"," +
                    "\"icon_selected\":\"http://s0.static.example/prom/2016/icon/group/ic_fulishe2.png\"," +
                    "\"api_url\":\"http://sapi.shop.example/martgoods/group/search/%d-%d-discount-2.html\"}," +
                    "{\"target\":\"webview\"," +
                    "\"desc\":\"品牌团\"," +
                    "\"icon\":\"http://s0.static.example/prom/2016/icon/group/ic_pinpaituan1.png\"," +
                    "\"icon_selected\":\"http://s0.static.example/prom/2016/icon/group/ic_pinpaituan2.png\"," +
                    "\"api_url\":\"http://m.shop.example/app/brandgroup/index.html\"}," +
                    "{\"target\":\"mart_tomorrow\"," +
                    "\"desc\":\"下期预告\"," +
                    "\"icon\":\"http://s0.static.example/prom/2016/icon/group/ic_xiaqiyugao1.png\"," +
                    "\"icon_selected\":\"http://s0.static.example/prom/2016/icon/group/ic_xiaqiyugao2.png\"," +
                    "\"api_url\":\"http://sapi.shop.example/martgoods/group/search/%d-%d-latter-2.html\"}" +
                    "]", new TypeToken<List<FightTab>>() {
            }.getType());
        }
    }

    public List<FightTab> getFightTuanBottomTab() {
        // The default has four fightgroup tabs; each cat value also appears inside its api_url.
        if (mConfig != null && mConfig.fight_group_tag != null) {
            return mConfig.fight_group_tag;
        } else {
            return JsonUtils.<List<FightTab>>fromJson("[" +
                    "{\"type\":\"fightgroup\"," +
                    "\"cat\":\"today_group\"," +
                    "\"desc\":\"今日热团\"," +
                    "\"icon\":\"http://b1.cdn.example/upload/category/1604/05/61060928280024_80x80.png\"," +
                    "\"icon_selected\":\"http://b1.cdn.example/upload/category/1604/05/61080666130024_80x80.png\"," +
                    "\"api_url\":\"http://sapi.shop.example/item/fightgroup/%d-%d-today_group-.html\"}," +
                    "{\"type\":\"fightgroup\"," +
                    "\"cat\":\"hot_group\"," +
                    "\"desc\":\"热销排行\"," +
                    "\"icon\":\"http://b1.cdn.example/upload/category/1604/05/60996862860024_80x80.png\"," +
                    "\"icon_selected\":\"http://b1.cdn.example/upload/category/1604/05/61006006740024_80x80.png\"," +
                    "\"api_url\":\"http://sapi.shop.example/item/fightgroup/%d-%d-hot_group-.html\"}," +
                    "{\"type\":\"fightgroup\"," +
                    "\"cat\":\"oversea_group\"," +
                    "\"desc\":\"全球洋货\"," +
                    "\"icon\":\"http://b1.cdn.example/upload/category/1604/05/61094093750024_80x80.png\"," +
                    "\"icon_selected\":\"http://b1.cdn.example/upload/category/1604/05/61101046590024_80x80.png\"," +
                    "\"api_url\":\"http://sapi.shop.example/item/fightgroup/%d-%d-oversea_group-.html\"}," +
                    "{\"type\":\"fightgroup\"," +
                    "\"cat\":\"my_group\"," +
                    "\"desc\":\"我的拼团\"," +
                    "\"icon\":\"http://b1.cdn.example/upload/category/1604/05/61113906340024_80x80.png\"," +
                    "\"icon_selected\":\"http://b1.cdn.example/upload/category/1604/05/61121360440024_80x80.png\"," +
                    "\"api_url\":\"http://sapi.shop.example/item/fightgroup/%d-%d-my_group-.html\"}" +
                    "]", new TypeToken<List<FightTab>>() {
            }.getType());
        }
    }

    public List<FightTab> getFightTuanTopTab() {
        // The default top tabs all have type today_group and differ only in cat, desc and api_url.
        if (mConfig != null && mConfig.fight_group_today != null) {
            return mConfig.fight_group_today;
        } else {
            return JsonUtils.<List<FightTab>>fromJson("[" +
                    "{\"type\":\"today_group\"," +
                    "\"cat\":\"fruit\"," +
                    "\"desc\":\"果蔬生鲜\"," +
                    "\"api_url\":\"http://sapi.shop.example/item/fightgroup/%d-%d-today_group-fruit.html\"}," +
                    "{\"type\":\"today_group\"," +
                    "\"cat\":\"house\"," +
                    "\"desc\":\"居家生活\"," +
                    "\"api_url\":\"http://sapi.shop.example/item/fightgroup/%d-%d-today_group-house.html\"}," +
                    "{\"type\":\"today_group\"," +
                    "\"cat\":\"fooddrink\"," +
                    "\"desc\":\"美食酒水\"," +
                    "\"api_url\":\"http://sapi.shop.example/item/fightgroup/%d-%d-today_group-fooddrink.html\"}," +
                    "{\"type\":\"today_group\"," +
                    "\"cat\":\"beauty\"," +
                    "\"desc\":\"美妆个护\"," +
                    "\"api_url\":\"http://sapi.shop.example/item/fightgroup/%d-%d-today_group-beauty.html\"}," +
                    "{\"type\":\"today_group\"," +
                    "\"cat\":\"momthings\"," +
                    "\"desc\":\"母婴用品\"," +
                    "\"api_url\":\"http://sapi.shop.example/item/fightgroup/%d-%d-today_group-momthings.html\"}" +
                    "]", new TypeToken<List<FightTab>>() {
            }.getType());
        }
    }

    public String getmInviteFriendsUrl() {
        // Returns null without a config; the SMS time below defaults to 20.
        return mConfig != null ? mConfig.mInviteFriendsUrl : null;
    }

    public int getmUpstreamSmsTime() {
        return mConfig != null ? mConfig.mUpstreamSmsTime : 20;
    }

    public String getImJumpRegex() {
        // Only null falls back to the built-in pattern; a configured empty string is returned as
        // is.
        return mConfig != null && mConfig.im_jump_regex != null ? mConfig.im_jump_regex : "(http|https)://([\\w]+\\.)?(mall\\.example|shop\\.example)[\\.\\w\\/-]+(\\?)?[\\w\\/\\&={},\"\":#%]*";
    }

    public List<MartShowTab> getMartGroupTab2() {
        // Ten default entries, all of type martgroup, each with an endpoint holding two %d
        // placeholders.
        return mConfig != null && mConfig.mMartGroupCats2 != null ? mConfig.mMartGroupCats2 :
                JsonUtils.<List<MartShowTab>>fromJson("[{\"type\":\"martgroup\",\"cat\":\"all\",\"desc\":\"全部\",\"api_url\":\"http://sapi.shop.example/martgoods/group/search/%d-%d-all-2.html\"}," +
                        "{\"type\":\"martgroup\",\"cat\":\"only_disapers\",\"desc\":\"奶粉纸尿裤\",\"api_url\":\"http://sapi.shop.example/martgoods/group/search/%d-%d-only_disapers-2.html\"}," +
                        "{\"type\":\"martgroup\",\"cat\":\"discount\",\"desc\":\"生活费立减\",\"api_url\":\"http://sapi.shop.example/martgoods/group/search/%d-%d-discount-2.html\"}," +
                        "{\"type\":\"martgroup\",\"cat\":\"babythings\",\"desc\":\"用品\",\"api_url\":\"http://sapi.shop.example/martgoods/group/search/%d-%d-babythings-2.html\"}," +
                        "{\"type\":\"martgroup\",\"cat\":\"food\",\"desc\":\"休闲食品\",\"api_url\":\"http://sapi.shop.example/martgoods/group/search/%d-%d-food-2.html\"}," +
                        "{\"type\":\"martgroup\",\"cat\":\"beauty\",\"desc\":\"美妆个护\",\"api_url\":\"http://sapi.shop.example/martgoods/group/search/%d-%d-beauty-2.html\"}," +
                        "{\"type\":\"martgroup\",\"cat\":\"house\",\"desc\":\"居家百货\",\"api_url\":\"http://sapi.shop.example/martgoods/group/search/%d-%d-house-2.html\"}," +
                        "{\"type\":\"martgroup\",\"cat\":\"woman_dress\",\"desc\":\"内衣配饰\",\"api_url\":\"http://sapi.shop.example/martgoods/group/search/%d-%d-woman_dress-2.html\"}," +
                        "{\"type\":\"martgroup\",\"cat\":\"complementary_food\",\"desc\":\"辅食营养\",\"api_url\":\"http://sapi.shop.example/martgoods/group/search/%d-%d-complementary_food-2.html\"}," +
                        "{\"type\":\"martgroup\",\"cat\":\"latter\",\"desc\":\"下期预告\",\"api_url\":\"http://sapi.shop.example/martgoods/group/search/%d-%d-latter-2.html\"}]", new TypeToken<List<MartShowTab>>() {
                }.getType());
    }

    public String getWebCacheConfigUrl() {
        // Fixed address, not read from the config.
        return "http://www.shop.example/api/hybrid/cache_json.html";
    }

    public String getMartGroupPocketUrl() {
        return mConfig != null && !TextUtils.isEmpty(mConfig.mPocketMoneyRule) ? mConfig.mPocketMoneyRule : "http://m.shop.example/app/livingcost/rule.html";
    }

    public boolean ifMemberSearchVisible() {
        // Returns true when no config is loaded; with a config, only the exact value 1 makes it
        // true.
        return mConfig == null || mConfig.ctc_member_search == 1;
    }

    public List<OverseaHotTab> getOverseaHotTabList() {
        // With a config loaded the field is returned as is and may be null; an empty list is
        // created only when there is no config.
        return mConfig != null ? mConfig.mOverseaFlashSaleTab : new ArrayList<OverseaHotTab>();
    }

    public OverseaGuidance getOverseaGuidances() {
        return mConfig != null && mConfig.mOverseaGuidances != null
                ? mConfig.mOverseaGuidances : null;
    }

    public String getCheckServerUrl() {
        // Only null falls back to the built-in address; an empty configured string is returned as
        // is.
        return mConfig != null && mConfig.mCheckServerUrl != null ? mConfig.mCheckServerUrl : "http://s0.static.example/minebex/status.json";
    }

    public void setWebpUseLocalSetting(boolean _val) {
        // The two setters change only the in-memory flags; preferences are not written, so a new
        // instance built by getInstance reads the stored values again.
        mIsWebpUseLocalSetting = _val;
    }

    public void setWebpOpenDebug(boolean _val) {
        mIsWebpOpenDebug = _val;
    }

    public boolean isUseWebP() {
        // When the local override is on, the debug flag alone decides and the config is ignored;
        // otherwise the config decides, and true is used when no config is loaded.
        boolean isUseWebP;
        if (!mIsWebpUseLocalSetting) {
            isUseWebP = mConfig !=null ? mConfig.isUseWebP : true;
        } else {
            isUseWebP = mIsWebpOpenDebug;
        }
        return isUseWebP;
    }

    /**
     * 获取是否开启MessagePack
     */
    public boolean enableMsgPack(){
        // Defaults to false without a config; the configured value is logged before it is
        // returned.
        boolean ret = false;
        if (mConfig != null){
            LogUtils.debug("enableMsgPack","enableMsgPack"+mConfig.enableMsgPack);
            ret = mConfig.enableMsgPack;
        }
        return ret;
    }

    public boolean isImCustomServiceEnable() {
        // Only the exact value 1 enables it; any other value or no config gives false.
        boolean ret = false;
        if (mConfig != null) {
            ret = mConfig.mIm_custom_service_enable == 1;
        }
        return ret;
    }

    public boolean isUseHttps() {
        // Defaults to false when no config is loaded.
        return mConfig != null ? mConfig.isUseHttps : false;
    }

    private String getTingyunDeviceRatio(){
        // The ratio is text in the form m/n, read by isSetTingyun; the default is "5/100".
        return (mConfig != null && mConfig.mTingyunDeviceRatio != null) ? mConfig.mTingyunDeviceRatio : "5/100";
    }

    /**
     * 随机抽取设备算法:( m/n 表示 n分之m )
     * 取设备编码的每一位字符的ASCII码之和,对n取余,若余数<m,则使用听云
     * 默认 m = 5 ;n = 100
     */
    public boolean isSetTingyun() {
        try {
            // Example: device id "AB" gives 65 + 66 = 131, and 131 % 100 = 31, which is not below
            // 5, so the result is false. An empty id gives a sum of 0 and is rejected by the sum >
            // 0 test. A null id, a ratio without "/", non-numeric parts or n of 0 throw, which
            // lands in the catch and returns false.
            String deviceId = DeviceUtils.getDeviceId(AppHolder.getApplication());
            int sum = 0;
            char[] chars = deviceId.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                sum += chars[i];
            }
            String ratio = getTingyunDeviceRatio();
            String[] ratioArray = ratio.split("/");
            return sum > 0 && (sum % Integer.parseInt(ratioArray[1])) < Integer.parseInt(ratioArray[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getUploadConfigUrl() {
        // With a config loaded the configured address is returned even when it is null; the
        // built-in address is used only when there is no config.
        return mConfig != null ?  mConfig.mErrorReportUrl : "http://trace.shop.example/trace/e1";
    }

    public List<String> getAdsDb(){
        // Returns null without a config; the list is returned as stored.
        return mConfig != null ? mConfig.mAdBds : null;
    }

    public String getHybridCacheVersion() {
        // Also called by the constructor to fill the HYBRID_CACHE_TIME preference, so this value
        // decides whether that write changes the stored version.
        return mConfig != null ? mConfig.mHybridCacheVersion : null;
    }

    private void registerPreferencesChangeListener() {
        // The listener is kept in a field, so registering it does not let it be collected while
        // this instance lives.
        listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                /** 只处理Hybrid缓存版本的变化 ***/
                if (key.equals(HYBRID_CACHE_TIME)) {
                    // Dispatches the load_cache_service action through ActionRouter; failures are
                    // printed and not rethrown, so an error in the route does not break the code
                    // that wrote the preference.
                    try {
                        LogUtils.info("ConfigManager", "Hybrid key change");
                        ActionRouter.dispatch("beibeiaction://minebex/load_cache_service");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Registration goes through PreferenceUtils with the application context, the same path
        // the constructor uses to write HYBRID_CACHE_TIME.
        PreferenceUtils.registerChangeListener(AppHolder.getApplication(), listener);
    }
}
