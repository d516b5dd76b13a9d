/*
 * Holds the platform ids in one static instance. getInstance returns an all-null config until init
 * swaps in the one a Builder has filled, and readers get whatever instance is current when they
 * call.
 */
package com.minebex.common.share.config;

/**
 * The app ids and keys the platforms hand to the WeChat, QQ and Weibo SDKs, set once by the
 * application through init(builder()...).
 */
public class ShareConfig {

    /**
     * Replaced, not updated, by init; callers that kept an earlier getInstance result keep seeing
     * the old values.
     */
    private static ShareConfig instance = new ShareConfig();

    private String qqAppId;
    private String qqAppKey;
    private String wxAppId;
    private String weiboAppKey;
    private String weiboRedirectUrl;
    private String siteUrl;

    public static ShareConfig getInstance() {
        return instance;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Takes the builder's own config object rather than a copy, so setter calls on the same
     * builder after init still change the live instance.
     */
    public static void init(Builder builder) {
        instance = builder.config;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getWeChatAppId() {
        return wxAppId;
    }

    public String getWeiboAppKey() {
        return weiboAppKey;
    }

    public String getWeiboRedirectUrl() {
        return weiboRedirectUrl;
    }

    public static class Builder {
        private final ShareConfig config = new ShareConfig();

        public Builder qqAppId(String qqAppId) {
            config.qqAppId = qqAppId;
            return this;
        }

        public Builder qqAppKey(String qqAppKey) {
            config.qqAppKey = qqAppKey;
            return this;
        }

        public Builder wxAppId(String wxAppId) {
            config.wxAppId = wxAppId;
            return this;
        }

        public Builder siteUrl(String siteUrl) {
            config.siteUrl = siteUrl;
            return this;
        }
    }
}
