package com.valsaro.dns.dnscache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * Resolves host names and keeps each answer for TTL_SECONDS.
 */
public class DnsCache {
    private static final int TTL_SECONDS = 60;
    private static DnsCache instance;

    private final Map<String, DnsRecord[]> records = new HashMap<>();

    public static void init(Context context) {
        instance = new DnsCache();
    }

    public static DnsCache getInstance() {
        return instance;
    }

    /**
     * The addresses of host, from the cache while fresh; null when it cannot be resolved.
     */
    public synchronized DnsRecord[] resolve(String host) {
        DnsRecord[] cached = records.get(host);
        if (cached != null && !cached[0].isExpired()) {
            return cached;
        }
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            long now = System.currentTimeMillis();
            DnsRecord[] resolved = new DnsRecord[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                resolved[i] = new DnsRecord(host, addresses[i].getHostAddress(), TTL_SECONDS, now);
            }
            records.put(host, resolved);
            return resolved;
        } catch (UnknownHostException e) {
            records.remove(host);
            return null;
        }
    }

    /**
     * One record per address of the url's host, each with url pointing at that address; null
     * when the url has no host or the host cannot be resolved.
     */
    public DnsRecord[] getDnsRecords(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        DnsRecord[] resolved = resolve(host);
        if (resolved == null) {
            return null;
        }
        DnsRecord[] result = new DnsRecord[resolved.length];
        for (int i = 0; i < resolved.length; i++) {
            DnsRecord record = resolved[i];
            String ip = record.ip.contains(":") ? "[" + record.ip + "]" : record.ip;
            result[i] = new DnsRecord(host, record.ip, record.ttl, record.time);
            result[i].url = uri.buildUpon().encodedAuthority(uri.getPort() == -1 ? ip : ip + ":" + uri.getPort()).build().toString();
        }
        return result;
    }
}
