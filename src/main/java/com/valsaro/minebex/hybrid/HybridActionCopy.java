/*
 * Copies args.data, trimmed, to the clipboard through android.text.ClipboardManager and replies
 * true.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.ClipboardManager;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridError;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Desc: 设备复制功能，成功参数为true
 */

public class HybridActionCopy implements HybridAction {


    @Override
    public void doAction(JSONObject args, WebView webView, Context context, final ActionCallback callback) {
        try {
            // getString throws JSONException when data is missing, and that is reported as
            // paramError("data").
            String content = args.getString("data");
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Leading and trailing whitespace is removed before copying, so "  abc \n" is copied
            // as "abc".
            clipboard.setText(content.trim());
            callback.onResult(null, true);
        } catch (JSONException e) {
            callback.onResult(HybridError.paramError("data"), null);
        }
    }
}
