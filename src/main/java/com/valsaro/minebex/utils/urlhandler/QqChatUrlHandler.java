/*
 * Claims links that start with the QQ chat scheme prefix. For links carrying chat_type=crm, it
 * opens them in whatever app resolves them, or shows a toast naming the uin when none does.
 */
package com.valsaro.minebex.utils.urlhandler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.ToastUtils;

//打开QQ，聊天页面
public class QqChatUrlHandler extends UrlHandler {
    private static final String QQ_CHAT_SCHEME_PREFIX = "mqqwpa://im/chat";

    @Override
    public boolean canHandle(String url) {
        // A null url would throw here; UrlRouter.route rejects empty URLs before any handler sees
        // them.
        return url.startsWith(QQ_CHAT_SCHEME_PREFIX);
    }

    @Override
    public boolean handle(String url, Context context) {
        // 打开QQ聊天
        if (url.contains("chat_type=crm")){
            Intent implicitIntent = new Intent(Intent.ACTION_VIEW);
            implicitIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            implicitIntent.setData(Uri.parse(url));

            PackageManager packageManager = context.getPackageManager();
            // Resolving first with MATCH_DEFAULT_ONLY avoids calling startActivity when no app
            // would accept the intent.
            ResolveInfo resolveInfo = packageManager.resolveActivity(implicitIntent, PackageManager.MATCH_DEFAULT_ONLY);

            if (resolveInfo != null) {
                context.startActivity(implicitIntent);
                LogUtils.error("qqchat", "Call QQ");
            } else {
                String uin = Uri.parse(url).getQueryParameter("uin");
                if (uin != null) {
                    ToastUtils.showToast(
                            String.format("您尚未安装QQ客户端或版本较低，可以在网页QQ上与%1$s进行沟通", uin));
                }
            }
        }
        // Returns true in every case, so a chat link without chat_type=crm is consumed with no
        // visible effect.
        return true;
    }
}
