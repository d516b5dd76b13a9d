package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.valsaro.minebex.AppHolder;

import java.util.HashMap;
import java.util.UUID;

/**
 * 设备与应用信息
 */
public class DeviceUtils {

    private static String clientInfo;

    /**
     * The send switches ApiBlockRouter reads (while either is off, requests are dropped); nothing
     * in the app turns them off.
     */
    public static boolean isRequestEnabled() {
        return true;
    }

    public static boolean isResendEnabled() {
        return true;
    }

    /**
     * Debug build: the application is debuggable.
     */
    public static boolean isDebug() {
        return (AppHolder.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * versionName of the manifest, "" when unknown.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 渠道号: meta-data UMENG_CHANNEL of the application, "" when absent.
     */
    public static String getChannel(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.get("UMENG_CHANNEL") != null) {
                return String.valueOf(meta.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * ANDROID_ID, or the install id (getUdid) where the system gives none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? getUdid(context) : id;
    }

    /**
     * Random id made on first use and kept in preferences ("udid") for the life of the install.
     */
    public static String getUdid(Context context) {
        String udid = PreferenceUtils.getString(context, "udid");
        if (TextUtils.isEmpty(udid)) {
            udid = UUID.randomUUID().toString().replace("-", "");
            PreferenceUtils.putString(context, "udid", udid);
        }
        return udid;
    }

    /**
     * Push tag of the device: its manufacturer.
     */
    public static String getDeviceTag() {
        return Build.MANUFACTURER;
    }

    /**
     * Screen width in pixels: the ads url asks for images of this size.
     */
    public static String getScreenWidth(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().widthPixels);
    }

    public static String getClientInfo() {
        return getClientInfo(false);
    }

    /**
     * JSON object of strings about the app and device, sent as client_info. Built once; refresh
     * builds it again.
     */
    public static String getClientInfo(boolean refresh) {
        if (clientInfo == null || refresh) {
            Context context = AppHolder.getApplication();
            HashMap<String, String> info = new HashMap<>();
            info.put("os", "android");
            info.put("os_version", Build.VERSION.RELEASE);
            info.put("model", Build.MODEL);
            info.put("app_version", getVersionName(context));
            info.put("channel", getChannel(context));
            info.put("udid", getUdid(context));
            info.put("screen_width", getScreenWidth(context));
            info.put("network", String.valueOf(NetworkUtils.getNetworkType(context, refresh)));
            clientInfo = JsonUtils.toJson(info);
        }
        return clientInfo;
    }
}
