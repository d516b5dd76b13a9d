// Stand-in for the QQ SDK (com.tencent.tauth): plays an installed QQ. login/shareToQQ/shareToQzone start
// QQ's screen for a result from the calling Activity (request codes below); the request Intent carries,
// as the Bundle extra "answer", what QQ hands back when the user agrees (login: ret, openid,
// access_token, expires_in; share: ret). The user's reply comes back through onActivityResultData:
// RESULT_OK with those extras completes ("ret" other than 0 is an error, with "msg"), anything else
// cancels. Under Robolectric a test plays the user by delivering that result to the Activity.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tencent {
    public static final int REQUEST_LOGIN = 5101;
    public static final int REQUEST_QQ_SHARE = 5102;
    public static final int REQUEST_QZONE_SHARE = 5103;

    private static final long EXPIRES_IN = 90L * 24 * 3600;

    /** Listeners of the requests QQ has not answered yet, by request code. */
    private static final Map<Integer, IUiListener> pending = new HashMap<Integer, IUiListener>();
    private static Tencent loggingIn;

    private final String appId;
    private final Context context;
    private final QQToken token = new QQToken();

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public boolean isSupportSSOLogin(Activity activity) {
        return true;
    }

    public boolean isReady() {
        return token.isValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Bundle answer = new Bundle();
        answer.putInt("ret", 0);
        answer.putString("openid", openId());
        answer.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        answer.putString("expires_in", String.valueOf(EXPIRES_IN));
        loggingIn = this;
        start(activity, new Intent("com.tencent.tauth.action.LOGIN").putExtra("scope", scope), REQUEST_LOGIN, answer, listener);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "com.tencent.tauth.action.SHARE_TO_QQ", params, REQUEST_QQ_SHARE, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "com.tencent.tauth.action.SHARE_TO_QZONE", params, REQUEST_QZONE_SHARE, listener);
    }

    private void share(Activity activity, String action, Bundle params, int requestCode, IUiListener listener) {
        Bundle answer = new Bundle();
        answer.putInt("ret", 0);
        start(activity, new Intent(action).putExtras(params), requestCode, answer, listener);
    }

    private void start(Activity activity, Intent intent, int requestCode, Bundle answer, IUiListener listener) {
        pending.put(requestCode, listener);
        intent.putExtra("appid", appId).putExtra("answer", answer);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The QQ user of this device: one openid for this app, made on the first login. */
    private String openId() {
        SharedPreferences prefs = context.getSharedPreferences("com.tencent.tauth", Context.MODE_PRIVATE);
        String openId = prefs.getString("openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("openid", openId).apply();
        }
        return openId;
    }

    /** Hands QQ's reply to the waiting listener; listener, when given, takes its place. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (!pending.containsKey(requestCode)) {
            return false;
        }
        IUiListener waiting = pending.remove(requestCode);
        if (listener == null) {
            listener = waiting;
        }
        Bundle extras = data == null ? null : data.getExtras();
        if (resultCode != Activity.RESULT_OK || extras == null) {
            listener.onCancel();
            return true;
        }
        int ret = extras.getInt("ret", -1);
        if (ret != 0) {
            listener.onError(new UiError(ret, extras.getString("msg"), null));
            return true;
        }
        JSONObject response = new JSONObject();
        try {
            for (String key : extras.keySet()) {
                response.put(key, extras.get(key));
            }
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
            return true;
        }
        if (requestCode == REQUEST_LOGIN && loggingIn != null) {
            loggingIn.token.set(extras.getString("openid"), extras.getString("access_token"),
                    Long.parseLong(extras.getString("expires_in", "0")));
            loggingIn = null;
        }
        listener.onComplete(response);
        return true;
    }
}
