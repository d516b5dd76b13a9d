/*
 * Returns the client information from DeviceUtils as a JSON object, with a "carrier" field added
 * from TelephonyManager. The JSON string is read into a map of strings, the carrier is added, and
 * the map is written back out before the final parse.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridError;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Desc: 获取APP与服务端通信需要用到的信息
 */

public class HybridActionClientInfo implements HybridAction {

    @Override
    public void doAction(JSONObject args, WebView webView, Context context, final ActionCallback callback) {

        String jsonStr = DeviceUtils.getClientInfo(true);
        try {
            // 动态获取的信息
            HashMap<String, String> maps = JsonUtils.fromJson(jsonStr, new TypeToken<HashMap<String, String>>(){}.getType());
            TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String carrier = telManager.getNetworkOperatorName();
            // A missing carrier name is stored as "" rather than null.
            maps.put("carrier", TextUtils.isEmpty(carrier) ? "" : carrier);
            jsonStr = JsonUtils.toJson(maps);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Only a failure to parse the final string as a JSON object is reported, as
            // defaultError.
            callback.onResult(null, NBSJSONObjectInstrumentation.init(jsonStr));
        } catch (JSONException e) {
            callback.onResult(HybridError.defaultError(), null);
        }
    }
}
