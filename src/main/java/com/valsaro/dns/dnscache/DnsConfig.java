package com.valsaro.dns.dnscache;

import android.content.Context;

/**
 * The HTTP DNS account. DnsCache resolves through the system resolver, which needs no account, so
 * the values are only kept.
 */
public class DnsConfig {
    private static DnsConfig config;

    public final String appId;
    public final String secret;

    private DnsConfig(Builder builder) {
        appId = builder.appId;
        secret = builder.secret;
    }

    public static void init(Context context, Builder builder) {
        config = new DnsConfig(builder);
    }

    public static class Builder {
        public String appId;
        public String secret;

        public static Builder create() {
            return new Builder();
        }
    }
}
