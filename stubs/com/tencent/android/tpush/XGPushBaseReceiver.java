// Stand-in for the XG push SDK (com.tencent.android.tpush): the app's receiver of XG's results and
// messages. XGPushManager sends them as broadcasts of XGPushManager.ACTION to the app's package;
// onReceive hands each to its callback.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each XGPushManager broadcast to one callback by its "type" extra, a missing errorCode
 * reading as 0; unknown types are dropped and the notification callbacks never run here.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int errorCode = intent.getIntExtra("errorCode", 0);
        String type = intent.getStringExtra("type");
        if ("register".equals(type)) {
            onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra("token")));
        } else if ("unregister".equals(type)) {
            onUnregisterResult(context, errorCode);
        } else if ("setTag".equals(type)) {
            onSetTagResult(context, errorCode, intent.getStringExtra("tag"));
        } else if ("deleteTag".equals(type)) {
            onDeleteTagResult(context, errorCode, intent.getStringExtra("tag"));
        } else if ("text".equals(type)) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("content")));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
