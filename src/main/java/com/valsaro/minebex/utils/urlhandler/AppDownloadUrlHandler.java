/*
 * Claims URLs that contain a match for the configured download pattern and opens them with
 * ACTION_VIEW in a new task; if no app can open them, a toast points the user to an app store.
 */
package com.valsaro.minebex.utils.urlhandler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//拉起应用下载链接
public class AppDownloadUrlHandler extends UrlHandler {

    @Override
    public boolean canHandle(String url) {
        Matcher m = Pattern.compile(ConfigManager.getInstance().getAppDownloadLink()).matcher(url);
        return m.find();
    }

    @Override
    public boolean handle(String url, Context context) {
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try{
            context.startActivity(it);
        }catch (ActivityNotFoundException e){
            ToastUtils.showToast("你的手机不支持浏览器下载,请到应用市场下载");
        }
        // Returns true even after the toast, so the router treats the link as consumed.
        return true;
    }
}
