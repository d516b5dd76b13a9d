/*
 * Handles Xinge SDK callbacks; only registration and text messages are acted on, and the other
 * callbacks do nothing. A successful registration passes the token to BBPushManager.uploadToken as
 * provider "xinge", which tags the device but uploads nothing. Message content goes to
 * NotificationProcessor, as Getui payloads do.
 */
package com.valsaro.minebex.push;

import android.content.Context;

import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class XingePushMsgReceiver extends XGPushBaseReceiver {

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult result) {

    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {

    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        // A null context or result, or any nonzero error code, ends the callback without touching
        // the token.
        if (context == null || message == null) {
            return;
        }
        if (errorCode == 0) {
            String token = message.getToken();
            BBPushManager.uploadToken(context, token, "xinge");
        }
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onTextMessage(Context context, final XGPushTextMessage message) {
        LogUtils.info("XingePushMsgReceiver", message.toString());
        // With logging enabled the raw message is also shown as a toast.
        if (LogUtils.logEnabled) {
            ToastUtils.showToast(message.toString());
        }

        final String content = message.getContent();
        try {
			// TODO 注意这里XGPushTextMessage中的message的结构
			// message中包含多项自定义数据
			// 可以解析出你想要的信息值
            NotificationProcessor.handleMessage(context,content);
        } catch (Exception e) {
            // Parsing or handling errors are printed and dropped, so one bad message does not
            // escape the callback.
            e.printStackTrace();
        }
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {

    }

}
