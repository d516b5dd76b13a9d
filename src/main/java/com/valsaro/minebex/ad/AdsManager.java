/*
 * Loads ad-slot data and delivers it over EventBus as AdsGroup events. A request first checks a
 * per-slot expiry time, then an in-memory SparseArray, then an encrypted disk cache, and goes to
 * the network only when these give nothing, unless it is a preview or a forced refresh. Network
 * calls for the same slot are merged in pendingRequests: later requests wait, and each one is
 * answered when the first call returns. A successful network parse is written to memory and disk
 * and restarts the slot's ten-minute validity window. The same response also carries a config
 * timestamp, which may trigger a config download.
 */
package com.valsaro.minebex.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.cache.DiskLruCache;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtil;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class AdsManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AdsManager instance = null;

    /**
     * 广告帅选数据源
     */
    private AdsDataSource dataSource;

    /**
     * 内存缓存过期时间
     */
    private SparseArrayCompat<Long> expireTimes = new SparseArrayCompat<>();

    /**
     * 内存缓存
     */
    private SparseArrayCompat<Object> memoryCache = new SparseArrayCompat<>();

    /**
     * 磁盘缓存,将广告数据持久化
     */
    private DiskLruCache diskCache;

    /**
     * 正在请求中的广告id，防止重复请求
     */
    List<AdsRequest> pendingRequests = new ArrayList<>();

    /**
     * 获取单例
     */
    public static AdsManager getInstance() {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the second check inside the lock stops two threads from both constructing
        // it.
        if (instance == null) {
            synchronized (AdsManager.class) {
                if (instance == null) {
                    instance = new AdsManager();
                }
            }
        }
        return instance;
    }

    private AdsManager() {
        // The disk cache lives in its own subdirectory of the app cache dir, created if absent.
        File file = new File(AppHolder.getApplication().getCacheDir().getAbsolutePath()
                + File.separator + "ads_disk_lru_cache");
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            // Opens the cache with one value per entry (index 0 in the read and write paths) and a
            // size cap of 1024*1024*2 = 2,097,152 bytes; if opening fails, diskCache stays null
            // and the disk reads and writes below end in their catch blocks.
            diskCache = DiskLruCache.open(file, 2, 1, 1024 * 1024 * 2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置广告筛选数据源
     */
    public void setDataSource(AdsDataSource source) {
        // Only the first non-null source is kept; later calls are ignored while one is set.
        if (dataSource == null) {
            this.dataSource = source;
        }
    }

    /**
     * 加载广告
     */
    public void loadAds(final AdsRequest request) {
        // Each call runs on its own background thread. Force-refresh always goes through
        // requestAds. Preview tries one direct network load and falls back to requestAds.
        // Otherwise the caches are tried first and the network only on a miss.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                if (request.isForceRefresh()) {
                    //强制刷新
                    requestAds(request);
                    return null;
                }
                if (request.preview) {
                    // Preview results skip the pending-request queue and are never cached, because
                    // loadFromNetwork returns before writing when request.preview is set.
                    Object ads = loadFromNetwork(request);
                    if (ads == null) {
                        requestAds(request);
                    } else {
                        dispatchResult(ads, request);
                    }
                    return null;
                }
                Object ads = fetchAds(request);
                if (ads == null) {
                    requestAds(request);
                    return null;
                }
                dispatchResult(ads, request);
                return null;
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * 请求广告接口
     */
    final void requestAds(final AdsRequest request) {
        //判断该请求是否需要等待
        synchronized (pendingRequests) {
            // registerRequest either drops the request as a duplicate or queues it behind an
            // in-flight call for the same slot; in both cases no new network call starts.
            if (registerRequest(request)) {
                //防止重复执行
                return;
            }
            // This request becomes the one that owns the network call for its slot; it is answered
            // together with the waiters in onPostExecute.
            pendingRequests.add(request);
        }
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                return loadFromNetwork(request);
            }

            @Override
            protected void onPostExecute(Object ads) {
                //请求结果回来，分发给同一广告位上等待的请求
                synchronized (pendingRequests) {
                    Iterator<AdsRequest> iterator = pendingRequests.iterator();
                    while (iterator.hasNext()) {
                        AdsRequest pending = iterator.next();
                        if (pending.adId == request.adId) {
                            dispatchResult(ads, pending);
                            iterator.remove();
                        }
                    }
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    private void dispatchResult(Object ads, AdsRequest request) {
        // A Map result comes from a keyed or force-refresh parse. A force-refresh request gets the
        // whole map; any other request gets only the list under its own key, which may be null. A
        // List result is posted as it is. Null or any other type posts nothing.
        if (ads instanceof Map) {
            if (request.isForceRefresh()) {
                EventBus.getDefault().post(
                        new AdsGroup(request.adId, null, null, (Map) ads));
            } else {
                //如果广告返回同时有key,通知map里key对应的广告信息
                EventBus.getDefault().post(
                        new AdsGroup(request.adId, ((Map<String, List<Ads>>) ads).get(request.key),
                                request.key));
            }
        } else if (ads instanceof List) {
            //如果广告返回只有value,直接通知
            EventBus.getDefault().post(
                    new AdsGroup(request.adId, (List<Ads>) ads, request.key));
        }
    }

    /**
     * 防止重复请求而等待
     */
    private boolean registerRequest(AdsRequest request) {
        // Called under the pendingRequests lock. Example: if slot 5 with key "a" is in flight, a
        // new slot 5 request with key "a" returns true and is dropped, while key "b" is added to
        // the queue and also returns true. Only when no pending entry has the same adId does it
        // return false, and the caller then starts a network call.
        boolean sameIdPending = false;
        for (AdsRequest r : pendingRequests) {
            if (r.adId != request.adId) {
                continue;
            }
            if (request.isForceRefresh() && r.isForceRefresh()) {
                return true;
            }
            if (TextUtils.equals(r.key, request.key)) {
                return true;
            }
            sameIdPending = true;
        }
        if (sameIdPending) {
            //同一广告位正在请求中，加入等待
            pendingRequests.add(request);
        }
        return sameIdPending;
    }

    /**
     * 网络获取广告数据成功，解析
     */
    final Object loadFromNetwork(final AdsRequest request) {
        // Returns null on an empty response, unparsable JSON, an empty ad section, or a parse
        // result of null.
        String result = fetchFromNetwork(request.adId);
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        //获取广告数据
        String ads = null;
        try {
            JSONObject response = new JSONObject(result);
            // Takes the value of the first key the iterator yields other than "latest_config_time"
            // as the ad payload; any further keys are ignored.
            Iterator keys = response.keys();
            while (keys.hasNext()) {
                String key = String.valueOf(keys.next());
                if (TextUtils.equals("latest_config_time", key)) {
                    continue;
                }
                ads = response.optString(key);
                break;
            }

            //获取配置信息
            fetchConfig(response.optLong("latest_config_time"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(ads)) {
            return null;
        }

        //解析广告数据
        Object obj = parseResponse(request, ads);
        if (request.preview) {
            return obj;
        }
        // Only non-preview results are cached. The raw JSON string, not the parsed object, is
        // written to disk, so readDisk re-parses it with the same request shape.
        if (obj != null) {
            writeMemory(request, obj);
            cacheAds(request, ads);
        }
        return obj;
    }

    final Object parseResponse(AdsRequest request, String response) {
        Object result = null;
        try {
            // Keyed or force-refresh requests parse an object of key to ad array into a Map,
            // leaving out keys whose list is empty. Other requests parse a plain array into a
            // List. An exception in the map branch returns null, discarding the keys already
            // parsed.
            if (request.hasKey()) {
                Map<String, List<Ads>> map = new HashMap<>();
                JSONObject object = new JSONObject(response);
                if (object != null) {
                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String adsJson = object.optString(key);
                        List<Ads> list = parseAdList(adsJson);
                        if (list == null || list.isEmpty()) {
                            continue;
                        }
                        map.put(key, list);
                    }
                }
                result = map;
            } else {
                result = parseAdList(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Never returns null. A malformed item stops the loop and returns the ads parsed so far, so
     * bad input gives an empty or shortened list.
     */
    private List<Ads> parseAdList(String ads) {
        List<Ads> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(ads);
            int len = array.length();
            for (int i = 0; i < len; i++) {
                String adItem = array.getString(i);
                Ads ad = JsonUtils.fromJson(adItem, Ads.class);
                // Each ad also keeps every non-empty top-level field of its JSON as a string in
                // mAdsKeyAndValue, including fields the Ads class does not map.
                Map<String, String> extras = new HashMap<>();
                JSONObject obj = new JSONObject(adItem);
                if (obj != null) {
                    Iterator<String> keys = obj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = obj.optString(key);
                        if (!TextUtils.isEmpty(value)) {
                            extras.put(key, value);
                        }
                    }
                }
                ad.mAdsKeyAndValue = extras;
                list.add(ad);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 尝试从内存，或者磁盘缓存读取广告数据
     */
    final Object fetchAds(AdsRequest request) {
        // An expired slot skips both caches so that the caller goes to the network. A disk hit is
        // copied into memory so the next read skips decryption and parsing.
        if (isExpired(request)) {
            return null;
        } else {
            Object ads = readMemory(request);
            if (ads == null) {
                ads = readDisk(request);
                if (ads != null) {
                    //缓存到内存
                    writeMemory(request, ads);
                }
            }
            return ads;
        }
    }

    /**
     * 缓存广告数据
     */
    private void cacheAds(AdsRequest request, String ads) {
        if (!TextUtils.isEmpty(ads)) {
            //更新缓存有效期
            touchExpiry(request);
            //缓存到磁盘中
            writeDiskCache(request, ads);
        }
    }

    /**
     * Memory is keyed only by adId, so the stored Map or List replaces whatever the slot held
     * before. Null is never stored, which keeps a null read meaning "miss".
     */
    private synchronized void writeMemory(AdsRequest request, Object ads) {
        if (ads != null) {
            memoryCache.put(request.adId, ads);
        }
    }

    private synchronized Object readMemory(AdsRequest request) {
        return memoryCache.get(request.adId);
    }

    private Object readDisk(AdsRequest request) {
        String adInfo = readDiskCache(request.adId);
        if (TextUtils.isEmpty(adInfo)) {
            return null;
        } else {
            return parseResponse(request, adInfo);
        }
    }

    /**
     * Expiry is ten minutes (600000 ms) after the slot's last successful network load. The first
     * check for a slot seeds the in-memory time from preferences. Example: a time stored 5 minutes
     * ago gives 300000 < 600000, so not expired. With nothing stored, the default of 20 minutes
     * ago gives 1200000 > 600000, so expired.
     */
    private synchronized boolean isExpired(AdsRequest request) {
        boolean expired = true;
        if (expireTimes.get(request.adId) != null) {
            expired = (System.currentTimeMillis() - expireTimes.get(request.adId))
                    > 600000L;
        } else {
            long time = getExpiredTime(request);
            expireTimes.put(request.adId, time);
            expired = System.currentTimeMillis() - time > 600000L;
        }
        return expired;
    }

    /**
     * Updates the in-memory time and the stored time together, so the validity window carries over
     * a process restart.
     */
    private synchronized void touchExpiry(AdsRequest request) {
        long time = System.currentTimeMillis();
        expireTimes.put(request.adId, time);
        setExpiredTime(request, time);
    }

    /**
     * Reverses writeDiskCache: reads the serialized String from value 0 and DES-decrypts it. A
     * missing entry, an empty value or any exception gives null.
     */
    public String readDiskCache(int id) {
        try {
            DiskLruCache.Snapshot snapshot
                    = diskCache.get(String.valueOf(id));
            if (snapshot == null) {
                return null;
            }
            ObjectInputStream ois = new ObjectInputStream(snapshot.getInputStream(0));
            String value = (String) ois.readObject();
            LogUtils.debug("AdsManager", value);
            ois.close();
            if (!TextUtils.isEmpty(value)) {
                return SecurityUtils.desDecrypt(value);
            } else {
                snapshot.close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores the DES-encrypted payload as a serialized String under the slot id, then commits and
     * flushes so the entry persists.
     */
    public void writeDiskCache(AdsRequest request, String value) {
        DiskLruCache.Editor editor = null;
        try {
            String desAds = SecurityUtils.desEncrypt(value);
            LogUtils.debug("AdsManager", desAds);
            editor
                    = diskCache.edit(String.valueOf(request.adId));
            ObjectOutputStream oos = new ObjectOutputStream(editor.newOutputStream(0));
            oos.writeObject(desAds);
            oos.close();
            editor.commit();
            diskCache.flush();
        } catch (Exception e) {
            e.printStackTrace();
            //写入失败时放弃编辑，否则该id的缓存一直被锁住
            if (editor != null) {
                editor.abortUnlessCommitted();
            }
        }
    }

    /**
     * The 20-minute-old default makes a slot with no stored time count as expired at once (see
     * isExpired).
     */
    public long getExpiredTime(AdsRequest request) {
        SharedPreferences preferences = AppHolder.getApplication().getSharedPreferences
                ("com.valsaro.minebex.data.expired", Context.MODE_PRIVATE);
        return preferences.getLong(String.valueOf(request.adId),
                System.currentTimeMillis() - 1200000L);
    }

    public void setExpiredTime(AdsRequest request, long time) {
        SharedPreferences preferences = AppHolder.getApplication().getSharedPreferences
                ("com.valsaro.minebex.data.expired", Context.MODE_PRIVATE);
        preferences.edit().putLong(String.valueOf(request.adId), time).apply();
    }


    /**
     * An external data source, if set and returning non-null, replaces the network fetch.
     * Otherwise the URL is built from the user tag, the ads URL tag, the slot id, the screen width
     * and the gender-age key.
     */
    private String fetchFromNetwork(int id) {
        String result = null;
        if (dataSource != null) {
            //判断外层是否自己传入数据源
            result = dataSource.getCachedAds(id);
        }
        if (result == null) {
            //用户标签群id
            int userTag = Integer.MAX_VALUE;
            int genderAgeKey = 0;
            int historyLogin = PreferenceUtils.getInt(AppHolder.getApplication(),
                    "history_login", 0);
            MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
            // Logged-in users send their own tag and gender-age key. A logged-out user with no
            // "history_login" flag sends Integer.MAX_VALUE - 1. A logged-out user with the flag
            // keeps Integer.MAX_VALUE and gender-age key 0.
            if (UserSessionManager.isLoggedIn()) {
                userTag = userInfo.mUserTag;
                genderAgeKey = userInfo.mGenderAgeKey;
            } else if (historyLogin == 0) {
                userTag = 2147483646;
            }
            try {
                String url = String.format(
                        "http://sapi.mall.example/resource/ads-android-%d-%s-%d-%s-%d.html",
                        userTag, MineBexAdsManager.getAdsUrlTag(), id,
                        DeviceUtils.getScreenWidth(AppHolder.getApplication()), genderAgeKey);

                long previewTime = PreferenceUtils.getLong(AppHolder.getApplication(),
                        "ads_preview_time", 0L);
                // A positive stored preview time is appended as a preview parameter, using '&' if
                // the URL already has a query and '?' if not, and the request is moved to the
                // alternate host.
                if (previewTime > 0) {
                    url += url.contains("?") ? "&preview=" + PreferenceUtils.getLong(
                            AppHolder.getApplication(),
                            "ads_preview_time", 0L)
                            : ("?preview=" + PreferenceUtils.getLong(
                                    AppHolder.getApplication(),
                                    "ads_preview_time", 0L));
                    if (url.startsWith("http://sapi.mall.example")) {
                        url = url.replace("http://sapi.mall.example", "http://dsapi.mall.example");
                    }
                }
                return new StringRequest(url).execute();
            } catch (Exception e) {
                //网络请求失败，不需要处理
            }
            // Reached only when the request threw; the error is swallowed and the slot loads as
            // null.
            result = null;
        }
        return result;
    }

    private void fetchConfig(long time) {
        // With an external data source, only the timestamp is handed over and nothing is
        // downloaded. Otherwise config is fetched only when the timestamp is newer than the one
        // ConfigManager holds; an absent timestamp (0) never triggers it unless that is negative.
        if (dataSource != null) {
            dataSource.setConfigTime(time);
        } else if (time > ConfigManager.getInstance().getTime()) {
            try {
                String data;
                // A non-zero gender-age key selects a per-group config file. The timestamp goes
                // into the ts query parameter of either URL.
                if (UserSessionManager.getUserInfo().mGenderAgeKey != 0) {
                    String url = String.format("http://sapi.mall.example/resource/config/android-%d.html",
                            UserSessionManager.getUserInfo().mGenderAgeKey);
                    data = new StringRequest(url + "?ts=" + time).execute();
                } else {
                    data =
                            new StringRequest("http://sapi.mall.example/resource/config.html?ts=" + time)
                                    .execute();
                }
                Map<String, String> configs = JsonUtils.fromJson(data,
                        new TypeToken<HashMap<String, String>>() {
                        }.getType());
                // The "config" entry is saved in preferences and passed to
                // ConfigManager.getInstance(config). Any failure, such as a null response or a
                // null config map, is swallowed and leaves the current config as it is.
                String config = configs.get("config");
                PreferenceUtils.putString(AppHolder.getApplication(),
                        "minebex_pref_config", config);
                ConfigManager.getInstance(config);
                LogUtil.flush();
            } catch (Exception e) {
                //获取配置信息失败，不做处理
            }
        }
    }

    static class CacheEntry {
        public Object data;
        public boolean valid = true;
    }

    /**
     * Clears only the loaded ad objects. Expiry times are kept, so a slot that is still valid is
     * reloaded from disk, not from the network.
     */
    public synchronized void clearMemory() {
        memoryCache.clear();
    }

    public void clearDisk() {
        try {
            // Deletes the whole disk cache through the DiskLruCache instance; failures are only
            // logged.
            diskCache.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
