/*
 * Shows a toast with the page's title text and answers with an empty success. An absent or empty
 * title gives a missing-parameter error and no toast.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridError;

import org.json.JSONObject;

public class HybridActionShowToast implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, ActionCallback callback) {
        String title = params.optString("title");
        if (TextUtils.isEmpty(title)) {
            callback.onResult(HybridError.missingParam("title"), null);
        } else {
            // optBoolean treats an absent long as false, so the short duration is the default and
            // true selects LENGTH_LONG.
            boolean longShow = params.optBoolean("long");
            if (longShow) {
                Toast.makeText(context, title, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
            }
            callback.onResult(null, null);
        }
    }
}
