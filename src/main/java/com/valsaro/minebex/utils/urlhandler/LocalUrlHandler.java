package com.valsaro.minebex.utils.urlhandler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.minebex.utils.UriController;

// 打开本应用的页面(应用scheme的链接)
public class LocalUrlHandler extends UrlHandler {

    @Override
    public boolean canHandle(String url) {
        return !TextUtils.isEmpty(UriController.appScheme)
                && TextUtils.equals(Uri.parse(url).getScheme(), UriController.appScheme);
    }

    /**
     * Opens the app's own screen declared for this link. Returns false when no screen of the app
     * takes it, so the router goes on (for example to the ads link parsing).
     */
    @Override
    public boolean handle(String url, Context context) {
        Intent intent = UriController.buildViewIntent(url);
        if (intent == null) {
            return false;
        }
        intent.setPackage(context.getPackageName());
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            return false;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
