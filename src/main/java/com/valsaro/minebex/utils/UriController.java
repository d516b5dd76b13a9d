/*
 * Turns a URI string into an ACTION_VIEW intent. It returns null for an empty string, for an empty
 * appScheme, or when building the intent throws, so callers must check.
 */
package com.valsaro.minebex.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * uri管理
 */
public class UriController {
    public static String appScheme = "minebex";

    public static Intent buildViewIntent(String uri) {
        LogUtils.debug("UriController", "uri : " + uri);
        Intent intent = null;
        if (!TextUtils.isEmpty(uri) && !TextUtils.isEmpty(appScheme)) {
            try {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return intent;
    }
}
