/*
 * Starts a new LocationHelper for each call and replies with an object holding latitude and
 * longitude. The country, province and city values passed to onLocation are not used. Errors come
 * back with code 1 and the helper's message.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridError;
import com.valsaro.minebex.utils.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Desc: 获取当前位置
 */

public class HybridActionGetLocation implements HybridAction {

    @Override
    public void doAction(JSONObject args, WebView webView, Context context, final ActionCallback callback) {
        LocationHelper locationHelper = new LocationHelper(context);
        locationHelper.setCallback(new LocationHelper.LocationCallback() {
            @Override
            public void onLocation(String country, String province, String city, double latitude, double longitude) {
                JSONObject loc = new JSONObject();
                try {
                    // org.json's put throws JSONException for NaN or infinite doubles, and that
                    // case is reported as defaultError.
                    loc.put("latitude", latitude);
                    loc.put("longitude", longitude);
                    callback.onResult(null, loc);
                } catch (JSONException e) {
                    callback.onResult(HybridError.defaultError(), null);
                }
            }

            @Override
            public void onError(String error) {
                callback.onResult(new HybridError(1, "failed, " + error), null);
            }
        });
        // start is called after setCallback so that results reach this callback.
        locationHelper.start();
    }
}
