/*
 * Resolves a host name for the web page through the shared DnsCache and returns the first resolved
 * IP address as a string. An empty or absent host gets a missing-parameter error, and a null or
 * empty record array gets an unknown error.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridError;
import com.valsaro.dns.dnscache.DnsCache;
import com.valsaro.dns.dnscache.DnsRecord;

import org.json.JSONObject;

public class HybridActionHttpDns implements HybridAction {

    @Override
    public void doAction(JSONObject param, WebView webView, Context context, ActionCallback callback) {
        String host = param.optString("host");
        if (TextUtils.isEmpty(host)) {
            callback.onResult(HybridError.missingParam("host"), null);
        } else {
            DnsRecord[] records = DnsCache.getInstance().resolve(host);
            if (records != null && records.length > 0) {
                // Only records[0] is used; with two records, the first one's ip is returned and
                // the second is ignored.
                callback.onResult(null, records[0].ip);
            } else {
                callback.onResult(HybridError.unknown(), null);
            }
        }
    }
}
