/*
 * Handles pass-through push payloads: it parses the JSON into a NotificationModel and schedules it
 * as an alarm after a delay instead of showing it at once.
 */
package com.obterel.feifan.notification;

import android.app.PendingIntent;
import android.content.Context;

import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.push.GeTuiPushReceiver;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.alarmmannager.alarm.AlarmUtils;

import java.util.Random;

/**
 * 个推透传消息处理类
 *
 */
public class PushMessageHandler implements GeTuiPushReceiver.PayloadHandler {
    @Override
    public void onPayload(Context context, String payload) {
        // 解析payload
        NotificationModel model = JsonUtils.fromJson(payload,NotificationModel.class);
        // 每个推送随机在0到10分钟之间推出
        long startMillis = LogUtils.logEnabled ? 1000 : new Random().nextInt(600000);

        // startMillis is 1000 ms when logging is enabled; otherwise it is random below 600000 ms
        // (ten minutes, exclusive).
        AlarmUtils.setAlarm(4,
                model,
                startMillis,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
