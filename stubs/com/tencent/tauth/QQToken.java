// Stand-in for the QQ SDK: the signed-in user's openid and access token, kept by Tencent after a login.
package com.tencent.tauth;

public class QQToken {
    private String openId;
    private String accessToken;
    private long expireTime;

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    void set(String openId, String accessToken, long expiresInSeconds) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.expireTime = System.currentTimeMillis() + expiresInSeconds * 1000;
    }

    boolean isValid() {
        return openId != null && accessToken != null && System.currentTimeMillis() < expireTime;
    }
}
