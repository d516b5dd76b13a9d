/*
 * Checks whether the app named by args.package is installed and replies true or false. The lookup
 * runs on the UI thread of the hosting Activity. An empty package name returns paramError without
 * any lookup.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridError;

import org.json.JSONObject;

/*
 * Desc: 检查指定的App安装情况，成功回调参数为布尔类型
 */

public class HybridActionCheckAppInstall implements HybridAction {

    /**
     * @param args {package: 应用包名}
     */
    @Override
    public void doAction(JSONObject args, WebView webView, final Context context, final ActionCallback callback) {

        // optString returns "" when the key is missing, so isEmpty treats a missing and an empty
        // package name alike.
        final String packageName = args.optString("package");
        if (TextUtils.isEmpty(packageName)) {
            // package是必须参数
            callback.onResult(HybridError.paramError("package"), null);
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                // This runs later on the UI thread. The cast above requires the context to be an
                // Activity, and the result arrives only after doAction has returned.
                @Override
                public void run() {

                    try {
                        // getPackageInfo throws NameNotFoundException when the package is not
                        // installed. The returned info is discarded, because a normal return alone
                        // means the app is installed.
                        context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                        callback.onResult(null, true);
                    } catch (PackageManager.NameNotFoundException e) {
                        callback.onResult(null, false);
                    }
                }
            });
        }
    }
}
