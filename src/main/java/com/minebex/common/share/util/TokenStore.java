/*
 * Round-trips the Weibo token through one private preferences file. save writes the uid, the token
 * and the absolute expiry time in milliseconds, and load turns that back into the relative seconds
 * the SDK's parser expects.
 */
package com.minebex.common.share.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in SharedPreferences. load never returns null: with nothing
 * saved the token is empty and not valid.
 */
public class TokenStore {

    private static final String PREF_NAME = "share_weibo_token";

    public static void save(Context context, Oauth2AccessToken token) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putLong("expires_time", token.getExpiresTime())
                .apply();
    }

    public static Oauth2AccessToken load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putString("uid", prefs.getString("uid", ""));
        bundle.putString("access_token", prefs.getString("access_token", ""));
        // The stored absolute expiry becomes seconds left: an expiry 90,000 ms ahead gives "90",
        // and a past or never-saved expiry (default 0) gives a negative count.
        bundle.putString("expires_in", String.valueOf((prefs.getLong("expires_time", 0) - System.currentTimeMillis()) / 1000));
        return Oauth2AccessToken.parseAccessToken(bundle);
    }
}
