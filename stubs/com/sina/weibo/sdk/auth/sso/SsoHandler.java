// Stand-in for the Weibo SDK (com.sina.weibo.sdk): plays an installed Weibo app. authorize starts its
// sign-in screen for a result (REQUEST_AUTHORIZE) from the Activity; the request Intent carries, as the
// Bundle extra "answer", what Weibo hands back when the user agrees: "uid" (one per device), a fresh
// "access_token" and "expires_in" (seconds). authorizeCallBack, called from the Activity's
// onActivityResult, hands the reply to the waiting listener: RESULT_OK with extras completes with them
// (an "error" extra raises a WeiboException instead), anything else cancels. Under Robolectric a test
// plays the user by delivering that result to the Activity.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class SsoHandler {
    public static final int REQUEST_AUTHORIZE = 5201;
    public static final int REQUEST_SHARE = 5202;

    private static final long EXPIRES_IN = 30L * 24 * 3600;

    /** Listeners of the requests Weibo has not answered yet, by request code. */
    private static final Map<Integer, WeiboAuthListener> pending = new HashMap<Integer, WeiboAuthListener>();

    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        start(new Intent("com.sina.weibo.sdk.action.AUTHORIZE").putExtra("scope", authInfo.getScope())
                .putExtra("redirect_uri", authInfo.getRedirectUrl()), REQUEST_AUTHORIZE, listener);
    }

    /** Starts the Weibo screen for a result; its answer on consent is a token for this device's user. */
    public void start(Intent intent, int requestCode, WeiboAuthListener listener) {
        Bundle answer = new Bundle();
        answer.putString("uid", uid());
        answer.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        answer.putString("expires_in", String.valueOf(EXPIRES_IN));
        pending.put(requestCode, listener);
        intent.putExtra("appKey", authInfo.getAppKey()).putExtra("answer", answer);
        activity.startActivityForResult(intent, requestCode);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        WeiboAuthListener listener = pending.remove(requestCode);
        if (listener == null) {
            return;
        }
        Bundle extras = data == null ? null : data.getExtras();
        if (resultCode != Activity.RESULT_OK || extras == null) {
            listener.onCancel();
        } else if (extras.getString("error") != null) {
            listener.onWeiboException(new WeiboException(extras.getString("error")));
        } else {
            listener.onComplete(extras);
        }
    }

    /** The Weibo user of this device, made on the first sign-in. */
    private String uid() {
        SharedPreferences prefs = activity.getSharedPreferences("com.sina.weibo.sdk", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(1000000000L + new Random().nextInt(Integer.MAX_VALUE));
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
