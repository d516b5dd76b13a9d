/*
 * Opens an in-app route for the web page and reports back when the page's activity resumes.
 * doAction accepts only URLs with one of the two checked schemes and hands them to UrlRouter. When
 * routing succeeds, it keeps the callback and registers for resume, and onResume then answers once
 * with an empty result and unregisters. A wrong scheme or a refused route gives a missing-url
 * error; a non-registry context or an absent url gives an unknown error.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.obterel.feifan.base.UrlRouter;
import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.BridgeListener;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridError;
import com.valsaro.android.hbhybrid.ListenerRegistry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开url,url规则feifan://path或者native://path。
 * JS调用回调至返回该WebView时回调。
 */
public class HybridActionOpenURL implements HybridAction, BridgeListener.ResumeListener {
    private ActionCallback callback;

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, ActionCallback callback) {
        try {
            if (context instanceof ListenerRegistry) {
                String url = params.getString("url");
                Uri uri = Uri.parse(url);
                // The scheme comparison is case-sensitive, so an upper-case scheme fails both
                // equals checks.
                if ("feifan".equals(uri.getScheme()) || "native".equals(uri.getScheme())) {
                    if (UrlRouter.openUrl(url, context)) {
                        this.callback = callback;
                        ((ListenerRegistry) context).addListener(this);
                        return;
                    }
                }
                // Reached both for other schemes and when UrlRouter.openUrl returns false.
                callback.onResult(HybridError.missingParam("url"), null);
            } else {
                callback.onResult(HybridError.unknown(), null);
            }
        } catch (JSONException e) {
            callback.onResult(HybridError.unknown(), null);
        }
    }

    @Override
    public void onResume(Activity activity) {
        // The callback is stored only after a successful route, so resumes before that do nothing.
        if (callback != null) {
            callback.onResult(null, null);
            if (activity instanceof ListenerRegistry) {
                ((ListenerRegistry) activity).removeListener(this);
            }
        }
    }
}
