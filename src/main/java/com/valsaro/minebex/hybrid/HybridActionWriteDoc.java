/*
 * Writes page-supplied content to a named file through FileUtils.write and answers with an empty
 * success. Both filename and content must be non-empty, and filename is checked first, so a call
 * missing both reports filename. Because empty content is refused, this action cannot write an
 * empty file.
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

/**
 * 写文件
 */
public class HybridActionWriteDoc implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, ActionCallback callback) {
//      filename
        String fname = params.optString("filename");
        if (TextUtils.isEmpty(fname)) {
            callback.onResult(HybridError.missingParam("filename"), null);
        } else {
//      content
            String content = params.optString("content");
            if (TextUtils.isEmpty(content)) {
                callback.onResult(HybridError.missingParam("content"), null);
            } else {
                FileUtils.write(context, fname, content);
                callback.onResult(null,null);
            }
        }
    }
}
