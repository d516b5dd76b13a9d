// Stand-in for the XG push SDK (com.tencent.android.tpush): registers this device with a token kept in
// its own preferences, and answers through broadcasts of ACTION to the app's package, which the app's
// XGPushBaseReceiver subclass (declared in the manifest for ACTION) receives. pushText hands in a
// pass-through message, as XG's server would, while the device is registered.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushManager {
    public static final String ACTION = "com.tencent.android.tpush.action.PUSH_MESSAGE";

    private XGPushManager() {
    }

    public static void registerPush(Context context) {
        prefs(context).edit().putBoolean("registered", true).apply();
        send(context, new Intent().putExtra("type", "register").putExtra("token", token(context)));
    }

    public static void registerPush(Context context, String alias, XGIOperateCallback callback) {
        registerPush(context);
        callback.onSuccess(token(context), 0);
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().putBoolean("registered", false).apply();
        send(context, new Intent().putExtra("type", "unregister"));
    }

    public static void setTag(Context context, String tag) {
        send(context, new Intent().putExtra("type", "setTag").putExtra("tag", tag));
    }

    public static void deleteTag(Context context, String tag) {
        send(context, new Intent().putExtra("type", "deleteTag").putExtra("tag", tag));
    }

    public static void onActivityStarted(Activity activity) {
    }

    public static void onActivityStoped(Activity activity) {
    }

    /** Delivers a pass-through message to the app's receiver; dropped while the device is not registered. */
    public static void pushText(Context context, String content) {
        if (prefs(context).getBoolean("registered", false)) {
            send(context, new Intent().putExtra("type", "text").putExtra("content", content));
        }
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setAction(ACTION).setPackage(context.getPackageName()));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.tencent.android.tpush", Context.MODE_PRIVATE);
    }

    /** This device's token, made on its first registration. */
    private static String token(Context context) {
        String token = prefs(context).getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("token", token).apply();
        }
        return token;
    }
}
