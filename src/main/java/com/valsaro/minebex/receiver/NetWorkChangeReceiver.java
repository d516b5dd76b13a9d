/*
 * Reacts to connectivity broadcasts by logging the active network's type name and the IP address
 * whenever that type differs from the value stored under the "access_type" preference. When no
 * connected network exists it logs "net_error", once per outage.
 */
package com.valsaro.minebex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.utils.LogUtil;
import com.valsaro.minebex.utils.PreferenceUtils;

/**
 * 监听网络变化，并且上报联网时的ip和接入点
 */
public class NetWorkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Any exception from the check is discarded, so the receiver returns normally.
        try {
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                checkNetworkType(context);
            }
        } catch (Exception e) {

        }
    }

    private void checkNetworkType(final Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                final String networkType = networkInfo.getTypeName();
                // Comparing against the stored value logs each change only once. Repeated WIFI
                // broadcasts log nothing, and a switch from WIFI to MOBILE logs once.
                if (!TextUtils.equals(PreferenceUtils.getString(context, "access_type"), networkType)) {
                    // The IP lookup runs on the network executor, while the new type is stored
                    // right away below. The log line can therefore appear after the preference has
                    // already changed.
                    AppHolder.getApplication().getNetworkExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.log("net_type " + networkType + " " + AnalyseManager.fetchIpAddress());
                        }
                    });
                    PreferenceUtils.putString(context, "access_type", networkType);
                }
            } else {
                //代表网络不可用的情况
                if (!TextUtils.equals(PreferenceUtils.getString(context, "access_type"), "net_error")) {
                    LogUtil.log("net_type " + "net_error");
                    PreferenceUtils.putString(context, "access_type", "net_error");
                }
            }
        }
    }
}
