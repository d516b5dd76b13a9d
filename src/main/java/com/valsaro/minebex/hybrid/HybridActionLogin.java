/*
 * Gives the web page a signed session record, logging the user in first when needed. With an
 * existing session, doAction answers at once with generateResult. Otherwise it keeps the callback
 * and registry, opens LoginActivity with request code 1001, and waits for onActivityResult. There,
 * RESULT_OK for 1001 answers with a fresh signed record, and any other result code for 1001
 * answers with a not-logged-in error. In both cases the listener is removed for request 1001.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.valsaro.minebex.AppHolder;
import com.obterel.feifan.activity.LoginActivity;
import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.BridgeListener;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridError;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.net.QueryParams;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.TimeSync;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionLogin implements HybridAction, BridgeListener.ActivityResultListener {

    /**
     * Set only on the login path; a direct answer for an existing session leaves it untouched.
     */
    private ActionCallback mCallback;
    /**
     * Kept so onActivityResult can unregister this listener once the login result arrives.
     */
    private ListenerRegistry mRegistry;

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, ActionCallback callback) {
        if (UserSessionManager.isLoggedIn()) {
            callback.onResult(null, generateResult());
        } else {
            mCallback = callback;
            Intent intent = new Intent(context, LoginActivity.class);
            // The context must be an Activity here, as the cast shows.
            IntentUtils.startActivityForResult(((Activity) context), intent, 1001);
            if (context instanceof ListenerRegistry) {
                mRegistry = (ListenerRegistry) context;
                mRegistry.addListener(this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1001:
                    if (mCallback != null) {
                        mCallback.onResult(null, generateResult());
                    }
                    break;
            }
        } else if (1001 == requestCode && mCallback != null) {
            mCallback.onResult(HybridError.notLoggedIn(), null);
        }
        // Results for other request codes leave the listener registered; only the 1001 result ends
        // the wait.
        if (1001 == requestCode && mRegistry != null) {
            mRegistry.removeListener(this);
        }
    }

//    {"session":"...","ts":...,"udid":"...","uid":"...","sign":"..."}
    private JSONObject generateResult() {
        // Builds the JSON text by hand and fills QueryParams with the same four values as strings.
        // The sign is the MD5 of allParams.build(true), so it covers session, ts, udid and uid but
        // not itself.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        QueryParams allParams = new QueryParams();

        String session = UserSessionManager.getSession();
        sb.append("\"session\":\"").append(session).append("\"");
        allParams.put("session", session);

        // The same TimeSync.elapsedSince(0L) value that the server time action returns to the
        // page.
        long now = TimeSync.elapsedSince(0L);
        sb.append(",\"ts\":").append(now);
        allParams.put("ts", String.valueOf(now));

        String udid = DeviceUtils.getUdid(AppHolder.getApplication());
        sb.append(",\"udid\":\"").append(udid).append("\"");
        allParams.put("udid", udid);

        int uid = UserSessionManager.getIntInfo("UID", 0);
        // uid is written as a quoted string; when UID is absent, the default 0 becomes "0".
        sb.append(",\"uid\":\"").append(uid).append("\"");
        allParams.put("uid", String.valueOf(uid));

        String sign = SecurityUtils.md5(allParams.build(true), true);
        sb.append(",\"sign\":\"").append(sign).append("\"");
        sb.append("}");

        JSONObject result = null;
        // A parse failure leaves result null, and the page then receives a null value.
        try {
            result = new JSONObject(sb.toString());
        } catch (JSONException e) {
            //不应该发生的异常
        }
        return result;
    }
}
