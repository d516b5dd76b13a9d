/*
 * Returns the clipboard's current text to the web page, trimmed, through the legacy
 * android.text.ClipboardManager.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.ClipboardManager;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.HybridAction;

import org.json.JSONObject;

/**
 * 粘贴板上的内容
 */
public class HybridActionPaste implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, ActionCallback callback) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence text = clipboard.getText();
        // A null text gives an empty string rather than null; otherwise "  abc " becomes "abc".
        String data = text == null ? "" : text.toString().trim();
        callback.onResult(null, data);
    }
}
