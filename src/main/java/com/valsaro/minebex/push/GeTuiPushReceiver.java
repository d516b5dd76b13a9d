/*
 * Receives Getui broadcasts and dispatches on the "action" extra. Action 10001 carries a byte
 * payload that goes to the installed PayloadHandler, which by default parses it in
 * NotificationProcessor. Action 10002 carries the client id, passed to BBPushManager.uploadToken
 * as provider "getui", and other actions are ignored.
 */
package com.valsaro.minebex.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.ToastUtils;

public class GeTuiPushReceiver extends BroadcastReceiver {

    /**
     * Default handler; exceptions from parsing or handling are printed so a bad payload does not
     * escape onReceive.
     */
    private static PayloadHandler payloadHandler = new PayloadHandler() {
        @Override
        public void onPayload(Context context, String payload) {
            try {
                NotificationProcessor.handleMessage(context,payload);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static boolean handlerSet = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtils.debug("GeTuiPushReceiver", "onReceive() action=" + bundle.getInt("action"));
        switch (bundle.getInt("action")) {
            case 10001:// 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // Decoded with the platform default charset; a null payload is skipped.
                    String data = new String(payload);
                    if (LogUtils.logEnabled) {
                        ToastUtils.showToast(data);
                    }
                    LogUtils.debug("GeTuiPushReceiver", "receiver payload : " + data);
                    payloadHandler.onPayload(context,data);
                }
                break;
            case 10002:// 获取clientid
                String cid = bundle.getString("clientid");
                LogUtils.debug("GeTuiPushReceiver", "receiver GET_CLIENTID : " + cid);
                BBPushManager.uploadToken(context, cid, "getui");
                break;
            default:
                break;
        }
    }

    /**
     * Only the first call installs a handler; handlerSet then stays true and later handlers are
     * ignored.
     */
    public static void setPayloadHandler(PayloadHandler handler) {
        if(!handlerSet) {
            payloadHandler = handler;
            handlerSet = true;
        }
    }

    public interface PayloadHandler {
        public void onPayload(Context context, String payload);
    }
}
