/*
 * Replies with the string from AnalyseManager's getSessionId(true), read on the application's
 * network executor.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.minebex.AppHolder;

import org.json.JSONObject;

/*
 * Desc: 获取客户端积累的日志
 */
public class HybridActionGetFeedbackLog implements HybridAction {

    @Override
    public void doAction(JSONObject args, WebView webView, Context context, final ActionCallback callback) {
        // The read runs on the executor, so doAction returns at once and the callback comes from
        // an executor thread.
        AppHolder.getApplication().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String log = AnalyseManager.getAnalytics().getSessionId(true);
                callback.onResult(null, log);
            }
        });
    }
}
