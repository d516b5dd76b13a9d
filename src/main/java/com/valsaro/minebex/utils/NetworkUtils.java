/*
 * Answers connectivity questions through ConnectivityManager. isNetworkConnected and
 * isWifiConnected scan every network on each call and fall back to false on errors. getNetworkType
 * classifies the active network into a small code and caches it in a static field until a refresh
 * is requested. For mobile networks it first checks the preferred APN's user field, then the
 * network's extra info, and finally falls back to 7.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class NetworkUtils {
    public static Uri preferredApnUri = Uri.parse("content://telephony/carriers/preferapn");
    /**
     * -1 means not yet computed; getNetworkType stores a code of 0, 1 or 3 to 7 here and returns
     * it until refresh is passed.
     */
    private static int cachedNetworkType = -1;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null; this reports no connection rather than throwing.
        if (connManager == null)
            return false;
        try {
            NetworkInfo networkInfos[] = connManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (NetworkInfo networkInfo : networkInfos) {
                    // Any network in the CONNECTED state counts, not only the active one.
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any failure while listing networks is reported as not connected.
            return false;
        }
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null)
            return false;
        try {
            NetworkInfo networkInfos[] = connManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (NetworkInfo networkInfo : networkInfos) {
                    // Wi-Fi is recognized by its type name, compared ignoring case.
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED && networkInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        } catch (SecurityException e) {
            return false;
        }
    }

    public static int getNetworkType(Context context) {
        // Returns the cached type when one is stored.
        return getNetworkType(context, false);
    }

    /**
     * 获得当前连接的网络类型
     *
     * @return 0 表示没有网络, 1 表示wifi, 3 表示 cmwap/3gwap/uniwap, 4 表示
     *         cmnet/3gnet/uninet, 5 表示 ctwap, 6 表示 ctnet, 7 表示其他
     */
    public static int getNetworkType(Context context, boolean refresh) {

        if (cachedNetworkType == -1 || refresh) {
            // Reset to -1 so that an unmatched case ends at 7 instead of keeping the previous
            // code.
            cachedNetworkType = -1;
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = conn.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                int type = activeNetInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    Log.i("", "=====================>wifi网络");
                    cachedNetworkType = 1;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    Cursor cursor = null;
                    try {
                        // Reads the preferred APN row; a failure here, such as a missing column or
                        // permission, is caught and the extra-info check below still runs.
                        cursor = context.getContentResolver().query(preferredApnUri, null, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            String user = cursor.getString(cursor.getColumnIndex("user"));
                            // Only a user starting with "ctwap" (5) or "ctnet" (6) sets the code
                            // here; any other user leaves -1 for the next step.
                            if (!TextUtils.isEmpty(user)) {
                                Log.i("",
                                        "=====================>代理："
                                                + cursor.getString(cursor.getColumnIndex("proxy")));
                                if (user.startsWith("ctwap")) {
                                    Log.i("", "=====================>电信wap网络");
                                    cachedNetworkType = 5;
                                } else if (user.startsWith("ctnet")) {
                                    cachedNetworkType = 6;
                                }
                            }
                            cursor.close();
                        }
                    } catch (Exception ex) {
                        if (cursor != null) {
                            cursor.close();
                        }

                    }
                    try {
                        // Runs only when the APN step set nothing. Extra info "CMNET" lowercases
                        // to "cmnet" and gives 4, and "uniwap" gives 3.
                        if (cachedNetworkType == -1) {
                            String netMode = activeNetInfo.getExtraInfo();
                            Log.i("", "netMode ================== " + netMode);
                            if (netMode != null) {
                                netMode = netMode.toLowerCase();
                                if (TextUtils.equals(netMode, "cmwap") || TextUtils.equals(netMode, "3gwap") || TextUtils.equals(netMode, "uniwap")) {
                                    Log.i("", "=====================>移动联通wap网络");
                                    cachedNetworkType = 3;
                                } else if (TextUtils.equals(netMode, "cmnet") || TextUtils.equals(netMode, "3gnet") || TextUtils.equals(netMode, "uninet")) {
                                    cachedNetworkType = 4;
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            } else {
                // No active network, or one that is not available, gives 0.
                Log.i("", "=====================>无网络");
                cachedNetworkType = 0;
            }
            // Any case left unclassified becomes 7, such as mobile with unknown APN names or a
            // type other than Wi-Fi and mobile.
            if (cachedNetworkType == -1) {
                cachedNetworkType = 7;
            }
        }
        return cachedNetworkType;
    }
}
