/*
 * Forwards an analytics event from the web page to AnalyseManager. The page must send a non-empty
 * type and a params object. Each params value is copied into a map in its string form, and when
 * the map has no usable router entry, the router of DurationManager's current state is filled in
 * before tracking. The callback gets an empty success once the event is passed on.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridError;
import com.valsaro.minebex.analyse.DurationManager;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 埋点统计事件
 */
public class HybridActionLogEvent implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, ActionCallback callback) {
        String type = params.optString("type");
        if (TextUtils.isEmpty(type)) {
            callback.onResult(HybridError.missingParam("type"), null);
            return;
        }
        JSONObject properties = params.optJSONObject("params");
        if (properties == null) {
            callback.onResult(HybridError.missingParam("params"), null);
        } else {
            HashMap<String, Object> param = new HashMap<String, Object>();
            Iterator<String> it = properties.keys();
            while (it.hasNext()) {
                String key = it.next();
                // Every value is stored as a String; the number 5 becomes "5", and a nested object
                // becomes its JSON text.
                param.put(key, properties.opt(key).toString());
            }

            // Since every value put above is a String, this is true when router is absent or an
            // empty string. The current state's router is filled in only if a current state
            // exists.
            if (param.get("router") == null || (param.get("router") instanceof String && TextUtils.isEmpty((String) param.get("router")))) {
                if (DurationManager.getInstance().getCurrentState() != null) {
                    param.put("router", DurationManager.getInstance().getCurrentState().router);
                }
            }

            AnalyseManager.getInstance().track(type, param);
            callback.onResult(null, null);
        }
    }
}
