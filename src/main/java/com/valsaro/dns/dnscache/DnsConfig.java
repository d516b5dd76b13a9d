package com.valsaro.dns.dnscache;

import android.content.Context;

/**
 * The HTTP DNS account. DnsCache resolves through the system resolver, which needs no account, so
 * init keeps nothing.
 */
public class DnsConfig {

    public static void init(Context context, Builder builder) {
    }

    public static class Builder {
        public String appId;
        public String secret;

        public static Builder create() {
            return new Builder();
        }
    }
}
