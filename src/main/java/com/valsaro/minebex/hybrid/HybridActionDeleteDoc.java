/*
 * Deletes the file named by args.filename through FileUtils and replies with null data. An empty
 * filename returns paramError.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridError;
import com.valsaro.minebex.storage.FileUtils;

import org.json.JSONObject;

/*
 * Desc: 删除指定文件,成功参数没有
 */

public class HybridActionDeleteDoc implements HybridAction {
    @Override
    public void doAction(JSONObject args, WebView webView, Context context, ActionCallback callback) {
        String filename = args.optString("filename");
        if (TextUtils.isEmpty(filename)) {
            callback.onResult(HybridError.paramError("filename"), null);
        } else {
            // The outcome of the delete is not checked, so success is reported once deleteFile
            // returns normally.
            FileUtils.deleteFile(context, filename);
            callback.onResult(null, null);
        }
    }
}
