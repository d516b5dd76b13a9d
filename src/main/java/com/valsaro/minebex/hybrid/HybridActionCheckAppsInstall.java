/*
 * Takes an array of package names and returns a boolean array in the same order, true where the
 * package is installed. The lookups run on the UI thread of the hosting Activity, and the reply is
 * sent once at the end. For example, ["a.b","c.d"] with only a.b installed returns [true,false].
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Desc: 检查指定的Apps安装情况，成功回调参数为bool数组
 */

public class HybridActionCheckAppsInstall implements HybridAction {

    @Override
    public void doAction(JSONObject args, WebView webView, final Context context, final ActionCallback callback) {
        // optJSONArray returns null when the key is missing or is not an array. An empty array is
        // accepted and returns an empty result.
        final JSONArray packages = args.optJSONArray("packages");
        if (packages == null) {
            callback.onResult(HybridError.paramError("packages"), null);
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONArray ret = new JSONArray();
                    for (int i = 0; i < packages.length(); i++) {
                        String name;
                        try {
                            // If any entry cannot be read as a string, the whole check stops with
                            // error 1, and no partial results are returned.
                            name = packages.getString(i);
                        } catch (JSONException e) {
                            callback.onResult(new HybridError(1, "invalid param packages"), null);
                            return;
                        }
                        try {
                            // A normal return means installed; NameNotFoundException below means
                            // not installed.
                            context.getPackageManager().getPackageInfo(name, PackageManager.GET_ACTIVITIES);
                            ret.put(true);
                        } catch (PackageManager.NameNotFoundException e) {
                            ret.put(false);
                        }
                    }
                    // The result is sent only after every entry has been checked, so ret always
                    // has one boolean per package.
                    callback.onResult(null, ret);
                }
            });
        }
    }

}
