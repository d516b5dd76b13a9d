package com.valsaro.minebex.utils.urlhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valsaro.minebex.utils.IntentUtils;

import java.util.regex.Pattern;

// 拉起拨号盘
public class TelUrlHandler extends UrlHandler {

    @Override
    public boolean canHandle(String url) {
        return Pattern.matches("tel://\\d+", url);
    }

    @Override
    public boolean handle(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri uri = Uri.parse("tel:" + url.replace("tel://", ""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity((Activity) context, intent);
        return true;
    }
}
