package com.valsaro.minebex.account;

import android.text.TextUtils;

import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.BaseApplication;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.push.BBPushManager;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import de.greenrobot.event.EventBus;

/**
 * 维护用户登陆后的session和用户信息
 */
public class UserSessionManager {

    /**
     * Holds whether the latest login was a history login. setHistoryLogin returns the previous value
     * so callers can restore it.
     */
    private static boolean historyLogin = false;
    private static LogoutListener logoutListener;

    /**
     * Maps a lookup key to the JSON field name read by getIntInfo. For example, "UID" reads "uid".
     */
    private static Map<String, String> keyAliases = new HashMap<String, String>() {{
        put("UID", "uid");
    }};

    /**
     * 登录成功，通知相关方面执行自己的逻辑
     */
    public static void login() {
        loginWithHistory(false);
    }

    /**
     * 登录成功，通知相关方面执行自己的逻辑
     */
    public static void loginWithHistory(boolean isHistory) {
        // history_login is set only for history logins and is never cleared here. LoginEvent is
        // posted before historyLogin is updated, so handlers run on the posting thread see the old
        // value.
        BaseApplication context = AppHolder.getApplication();
        if (isHistory) {
            //标记为历史登录
            PreferenceUtils.putInt(context,"history_login",1);
        }

        EventBus.getDefault().post(new LoginEvent());
        setHistoryLogin(isHistory);
    }

    /**
     * Login state depends only on the stored session string, not on the stored user record.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.equals(PreferenceUtils.getString(AppHolder.getApplication(), "minebex_pref_session"), "");
    }

    /**
     * The previous record is read before the overwrite so a user tag change can be detected and
     * ads refreshed. A null userInfo leaves the stored record as it is, but the push alias is
     * still updated. With no record stored yet, the first one also refreshes the ads and drops
     * the "激活未注册" push tag.
     */
    public static void saveUserInfo(MinebexUserInfo userInfo) {
        BaseApplication context = AppHolder.getApplication();
        MinebexUserInfo user = JsonUtils.fromJson(getUserJson(), MinebexUserInfo.class);
        if (userInfo != null) {
            PreferenceUtils.putString(context, "minebex_pref_user", userInfo.toJsonString());
        }
        if (user == null || (userInfo != null && userInfo.mUserTag != user.mUserTag)) {
            MineBexAdsManager.getInstance().refreshAds();
        }
        if (user == null && userInfo != null) {
            BBPushManager.removeTag(context, "激活未注册");
        }

        BBPushManager.updateAlias(context, true);
    }

    public static boolean setHistoryLogin(boolean isHistory) {
        boolean wasHistory = historyLogin;
        historyLogin = isHistory;
        return wasHistory;
    }
    /**
     * Never returns null. A missing or unparseable record yields a fresh instance whose
     * mGenderAgeKey comes from the preference.
     */
    public static MinebexUserInfo getUserInfo() {
        String key = "minebex_pref_user";
        MinebexUserInfo userInfo = JsonUtils.fromJson(PreferenceUtils.getString(AppHolder.getApplication(), key), MinebexUserInfo.class);
        return userInfo != null ? userInfo : new MinebexUserInfo();
    }
    /**
     * 添加key的别名，相当于可以通过别名去获取指定值
     */
    public static void putKeyAlias(String key, String aliasKey) {
        keyAliases.put(key, aliasKey);
    }

    /**
     * 保存当前登陆的用户SessionID
     */
    public static void saveSession(String session) {
        PreferenceUtils.putString(BaseApplication.getInstance(), "minebex_pref_session", session);
    }

    /**
     * 获取当前登陆的用户SessionID
     *
     * @return SessionID as user identifier
     */
    public static String getSession() {
        return PreferenceUtils.getString(BaseApplication.getInstance(), "minebex_pref_session");
    }

    /**
     * 存储用户登陆信息
     */
    public static <T extends MineBexBaseModel> void saveUser(T user) {
        if (user != null)
            PreferenceUtils.putString(BaseApplication.getInstance(), "minebex_pref_user", user.toJsonString());
    }

    /**
     * 获取用户登陆信息
     */
    public static String getUserJson() {
        return PreferenceUtils.getString(BaseApplication.getInstance(), "minebex_pref_user");
    }

    /**
     * 获取int类型的登陆返回信息
     *
     * @return 返回int类型登陆信息
     */
    public static int getIntInfo(String key, int defVal) {
        // Returns defVal when no record is stored, the JSON fails to parse, or the key is absent.
        // The key is passed through keyAliases first.
        String fullUser = getUserJson();

        if (!TextUtils.isEmpty(fullUser)) {
            try {
                return NBSJSONObjectInstrumentation.init(fullUser).optInt(resolveKey(key), defVal);
            } catch (JSONException e) {
                return defVal;
            }
        }
        return defVal;
    }

    /**
     * 处理别名的问题
     */
    private static String resolveKey(String key) {
        if (keyAliases.containsKey(key)) {
            return keyAliases.get(key);
        } else {
            return key;
        }
    }

    /**
     * 清除本地session和用户信息
     */
    public static void clearAccount() {
        PreferenceUtils.removeKey(BaseApplication.getInstance(), "minebex_pref_session");
        PreferenceUtils.removeKey(BaseApplication.getInstance(), "minebex_pref_user");
    }

    /**
     * 执行登出的流程
     */
    public static void logout() {
        // The listener runs before the session and user record are cleared, so it can still read
        // them. LogoutEvent is posted only after clearing.
        if (logoutListener != null) {
            logoutListener.onLogout();
        }
        clearAccount();
        EventBus.getDefault().post(new LogoutEvent());
    }

    /**
     * Only the first listener is kept; later calls are ignored.
     */
    public static void setLogoutListener(LogoutListener listener) {
        if (null == logoutListener) {
            logoutListener = listener;
        }
    }

    /**
     * 获取guide_agent_age配置
     */
    public static int getGuideAgent() {
        return PreferenceUtils.getInt(AppHolder.getApplication(), "guide_agent_age", 0);
    }

    public interface LogoutListener {
        void onLogout();
    }

}
