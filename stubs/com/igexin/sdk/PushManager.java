// Stand-in for the GeTui push SDK (com.igexin.sdk): gives this device a client id kept in its own
// preferences and answers through broadcasts of ACTION to the app's package, with the Bundle the app's
// GeTui receiver (declared in the manifest for ACTION) reads: int "action" 10002 with String "clientid"
// once initialized, 10001 with byte[] "payload" for a message. sendPayload hands in a message, as
// GeTui's server would, while push is initialized and on.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    public static final String ACTION = "com.igexin.sdk.action.PUSH_MESSAGE";

    private static final int MAX_TAGS = 200;
    private static final PushManager instance = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        String clientId = getClientid(context);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("clientid", clientId).apply();
        }
        send(context, new Intent().putExtra("action", 10002).putExtra("clientid", clientId));
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean("off", false).apply();
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean("off", true).apply();
    }

    public String getClientid(Context context) {
        return prefs(context).getString("clientid", null);
    }

    public boolean bindAlias(Context context, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (!alias.equals(prefs(context).getString("alias", null))) {
            return false;
        }
        prefs(context).edit().remove("alias").apply();
        return true;
    }

    /** 0 when the tags are taken, 20001 when there are too many. */
    public int setTag(Context context, Tag[] tags) {
        return tags.length > MAX_TAGS ? 20001 : 0;
    }

    /** Delivers a message to the app's receiver; dropped before initialize or while push is off. */
    public static void sendPayload(Context context, byte[] payload) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString("clientid", null) != null && !prefs.getBoolean("off", false)) {
            send(context, new Intent().putExtra("action", 10001).putExtra("payload", payload));
        }
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setAction(ACTION).setPackage(context.getPackageName()));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.igexin.sdk", Context.MODE_PRIVATE);
    }
}
