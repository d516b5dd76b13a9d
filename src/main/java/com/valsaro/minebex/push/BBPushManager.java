/*
 * Drives two push SDKs side by side, Xinge (XGPushManager) and Getui (PushManager), from one
 * on/off preference that every register, enable and alias step checks first. start initializes
 * Getui, registers Xinge and restores saved alarms. enablePush and disablePush flip the
 * preference, switch both SDKs and report the Getui client id with the new state to the server
 * through PushTokenRequest. The receivers call back into uploadToken when an SDK hands out a
 * token; it uploads a changed Getui id off the main thread and tags the device. A provider string
 * of "all", "xinge" or "getui" picks which SDK a call touches, and the daily alarms fire
 * RegisterXgReceiver, which re-runs registerXgPush.
 */
package com.valsaro.minebex.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UmengAnalytics;
import com.valsaro.minebex.utils.alarmmannager.alarm.AlarmRestartStore;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.util.Calendar;

public class BBPushManager {

    /**
     * Xinge device token, written from the success callback in updateAlias; it stays null until
     * such a registration succeeds.
     */
    public static String token;

    /**
     * Getui is initialized before Xinge is registered, and both steps skip or undo themselves when
     * the push preference is closed, while the alarm restore runs either way.
     */
    public static void start(Context context) {
        initSdk(context);
        registerXgPush(context, false);
        AlarmRestartStore.restartAlarms();
    }

    /**
     * Registers Xinge when push is enabled and otherwise unregisters it, so calling this again
     * from the alarm receiver also applies a later opt-out. With withTagsAndAlarms true it also
     * adds version-gated tags and schedules the two daily alarms.
     */
    public static void registerXgPush(Context context, boolean withTagsAndAlarms) {
        if (isPushEnabled(context)) {
            Context appCtx = context.getApplicationContext();
            XGPushManager.registerPush(appCtx);
            try {
                // A failure to start the Xinge service is reported as an analytics event and does
                // not undo the registerPush call made just before.
                context.startService(new Intent(context, XGPushService.class));
            } catch (Exception e) {
                UmengAnalytics.onEventWithLabel("kCustomException", "BBPushManager_" + " start service" + e.getMessage());
            }

            if (withTagsAndAlarms) {
                // Both checks can pass: a version code of 40 gets "category" and "oversea", 20
                // gets only "category", and 12 gets neither.
                if (DeviceUtils.getVersionCode(context) > 12) {
                    XGPushManager.setTag(appCtx, "category");
                }

                if (DeviceUtils.getVersionCode(context) >= 34) {
                    XGPushManager.setTag(appCtx, "oversea");
                }

                scheduleRegisterAlarms();
            }
        } else {
            XGPushManager.unregisterPush(context.getApplicationContext());
        }
    }

    /**
     * Getui is initialized only while push is on; enablePush repeats this after turning Getui back
     * on.
     */
    public static void initSdk(Context context) {
        if (isPushEnabled(context)) {
            PushManager.getInstance().initialize(context.getApplicationContext());
        }
    }

    /**
     * 取消推送
     */
    public static void disablePush(Context context) {
        // The preference is written first so isPushEnabled reads closed in any later call,
        // including the registerXgPush run by the daily alarm.
        PreferenceUtils.setPushClosed(context, true);
        XGPushManager.unregisterPush(context.getApplicationContext());
        PushManager.getInstance().turnOffPush(context.getApplicationContext());
        // Reports the current Getui client id with enabled=false; nothing is sent if that id is
        // null or empty.
        syncPushClient(context, false);
        ToastUtils.showToast("已经解除推送");
    }

    /**
     * 打开推送
     */
    public static void enablePush(Context context) {
        PreferenceUtils.setPushClosed(context, false);
        // The preference was cleared just above, so this registers rather than unregisters Xinge.
        registerXgPush(context, false);
        if (isPushEnabled(context)) {
            // 个推
            PushManager.getInstance().turnOnPush(context.getApplicationContext());
            PushManager.getInstance().initialize(context.getApplicationContext());
        }
        // Sent after Getui is turned on so the server gets the client id paired with enabled=true.
        syncPushClient(context, true);
        ToastUtils.showToast("已打开推送通知");
    }

    /**
     * 同步客户端开关到后台
     */
    public static void syncPushClient(Context context, boolean enablePush) {
        // With "all", syncPushClientFor sends only the Getui client id, as it has no Xinge branch.
        syncPushClientFor(context, enablePush, "all");
    }

    /**
     * 同步推送通知开关
     */
    public static void syncPushClientFor(Context context, boolean enablePush, String provider) {
        // getui
        if ("all".equals(provider) || "getui".equals(provider)) {
            // The server gets the Getui client id plus the switch state; with provider "xinge"
            // nothing is sent.
            sendTokenRequest("getui", PushManager.getInstance().getClientid(context.getApplicationContext()), enablePush);
        }
    }

    /**
     * Binds or clears a per-user alias on both SDKs, and does nothing at all while the push
     * preference is closed, whatever enablePush says.
     */
    public static void updateAlias(Context context, boolean enablePush) {
        if (isPushEnabled(context)) {
            MinebexUserInfo user = UserSessionManager.getUserInfo();
            String aliasInfo = null;
            // No alias is built for a missing user or a uid of 0. Otherwise the alias is the MD5
            // of the uid's MD5 placed between two fixed strings, so the alias does not carry the
            // raw uid.
            if (user != null && user.mUId != 0) {
                aliasInfo = SecurityUtils.md5("<alias-salt-prefix>" + SecurityUtils.md5(String.valueOf(user.mUId), true)
                        + "<alias-salt-suffix>", true);
            }
            if (enablePush) {
                // Without an alias, Xinge is registered as a plain device and no Getui alias is
                // bound.
                if (TextUtils.isEmpty(aliasInfo)) {
                    // xinge
                    XGPushManager.registerPush(AppHolder.getApplication().getApplicationContext());
                } else {
                    // A final copy is needed so the anonymous callback below can log it.
                    final String myAliasInfo = aliasInfo;
                    // xinge
                    XGPushManager.registerPush(AppHolder.getApplication().getApplicationContext(), aliasInfo, new XGIOperateCallback() {
                        @Override
                        public void onSuccess(Object data, int flag) {
                            LogUtils.debug("TPush", "注册成功，设备token为：" + data);
                            LogUtils.debug("TPush", "注册成功，别名为：" + myAliasInfo);
                            // Only the success path stores the token; a failure just logs the
                            // error code.
                            BBPushManager.token = data.toString();
                        }

                        @Override
                        public void onFail(Object data, int errCode, String msg) {
                            LogUtils.debug("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);

                        }
                    });

                    // getui
                    if (PushManager.getInstance().bindAlias(context.getApplicationContext(), aliasInfo)) {
                        // bindAlias's boolean result only controls this log line; a false return
                        // is not retried.
                        LogUtils.debug("TPush", "GeTui绑定成功，别名为：" + aliasInfo);
                    }
                }
            } else {
                // xinge
                XGPushManager.registerPush(AppHolder.getApplication().getApplicationContext(), "*",
                        new XGIOperateCallback() {
                            @Override
                            public void onSuccess(Object data, int flag) {
                                LogUtils.debug("TPush", "解除成功，设备token为：" + data);
                            }

                            @Override
                            public void onFail(Object data, int errCode, String msg) {
                                LogUtils.debug("TPush", "解除失败，错误码：" + errCode + ",错误信息：" + msg);
                            }
                        });

                // After the Xinge re-registration with account "*" above, the Getui alias is
                // unbound only when one was built, so a logged-out user skips this call.
                if (!TextUtils.isEmpty(aliasInfo) && PushManager.getInstance().unBindAlias(context.getApplicationContext(), aliasInfo, true)) {
                    LogUtils.debug("TPush", "GeTui解除成功");
                }
            }
        }
    }

    /**
     * 注册token(判断是否有新token产生)
     */
    public static void uploadToken(Context context, final String token, String provider) {
        LogUtils.debug("BBPushManager", "token : " + token);
        // Only Getui ids are compared and uploaded here; a Xinge token from XingePushMsgReceiver
        // goes straight to the tagging below.
        if ("all".equals(provider) || "getui".equals(provider)) {
            String gtToken = PreferenceUtils.getString(AppHolder.getApplication(), "gt_token");
            // The stored "gt_token" is the last id the server accepted, so an unchanged id causes
            // no request: with "abc" stored, an incoming "abc" sends nothing and "abd" uploads.
            if (!TextUtils.equals(token, gtToken)) {
                //发现新的token，重新同步到服务端(客户端存储推送的开关状态)
                AppHolder.getApplication().getNetworkExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The switch state is read from preferences when the task runs, not
                            // when the id arrived.
                            CommonData result = new PushTokenRequest("getui", token, !PreferenceUtils.isPushClosed(AppHolder.getApplication())).execute();
                            if (result.success) {
                                // Saved only when the server reports success, so a failed or
                                // thrown request keeps the old value and the next callback with
                                // this id tries again.
                                PreferenceUtils.putString(AppHolder.getApplication(), "gt_token", token);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        // Runs for every provider, even when the id was unchanged, tagging the device on the SDK
        // the provider names.
        setTagFor(context, DeviceUtils.getDeviceTag(), provider);
    }

    /**
     * 给客户端分配一个标签
     */
    public static void addTag(Context context, String tag) {
        setTagFor(context, tag, "all");
    }

    /**
     * Provider "all" tags both SDKs, "xinge" or "getui" tags one, and any other value does
     * nothing.
     */
    public static void setTagFor(Context context, String tag, String provider) {
        // xinge
        if ("all".equals(provider) || "xinge".equals(provider)) {
            XGPushManager.setTag(context.getApplicationContext(), tag);
        }

        // getui
        if ("all".equals(provider) || "getui".equals(provider)) {
            // Getui takes an array of Tag objects, so the single tag is wrapped in a one-element
            // array.
            com.igexin.sdk.Tag[] tags = new Tag[1];
            Tag myTag = new Tag();
            myTag.setName(tag);
            tags[0] = myTag;
            int result = PushManager.getInstance().setTag(context.getApplicationContext(), tags);
            String text = "设置标签失败，setTag异常";
            // Result codes only pick the log text: 0 is success, 20001 means too many tags, and
            // anything else is a generic failure; nothing is retried or returned.
            switch (result) {
                case 20001:
                    text = "设置标签失败，tag数量过大";
                    break;

                case 0:
                    text = "设置标签成功";
                    break;

                default:
                    break;
            }
            LogUtils.debug("GeTuiPushReceiver", text);
        }
    }

    /**
     * 删除客户端的一个标签
     */
    public static void removeTag(Context context, String tag) {
        removeTagFor(context, tag, "all");
    }

    /**
     * Only Xinge has a delete branch, so "getui" does nothing and "all" removes the tag from Xinge
     * alone.
     */
    public static void removeTagFor(Context context, String tag, String provider) {
        // xinge
        if ("all".equals(provider) || "xinge".equals(provider)) {
            XGPushManager.deleteTag(context.getApplicationContext(), tag);
        }
    }

    private static void sendTokenRequest(final String provider, final String token, final boolean enablePush) {
        // Null or empty ids send nothing.
        if (!TextUtils.isEmpty(token)) {
            // The request runs on the app's network executor; its result is ignored and exceptions
            // are only printed, unlike uploadToken, which records an accepted id.
            AppHolder.getApplication().getNetworkExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        new PushTokenRequest(provider, token, enablePush).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 判断是否开启推送
     */
    private static boolean isPushEnabled(Context context) {
        return !PreferenceUtils.isPushClosed(context);
    }

    /**
     * Sets two repeating daily RTC_WAKEUP alarms, at 13:00 and 20:00, that fire
     * RegisterXgReceiver. Request codes 10086 and 10087 keep them as separate PendingIntents, so a
     * repeat call replaces each alarm instead of adding another.
     */
    private static void scheduleRegisterAlarms() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // At or after 13:00 today's noon has passed, so the first noon trigger moves to tomorrow:
        // at 15:30 it becomes tomorrow 13:00, while at 09:00 it stays today 13:00.
        if (hour >= 13) {
            calendar.add(Calendar.DATE, 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 13);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // 中午注册闹钟
        AlarmManager am = (AlarmManager)AppHolder.getApplication().getSystemService(Context.ALARM_SERVICE);
        Intent intentOne = new Intent(AppHolder.getApplication(), RegisterXgReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(AppHolder.getApplication(), 10086, intentOne, PendingIntent.FLAG_UPDATE_CURRENT);
        am.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY, sender);

        // 傍晚注册闹钟
        if(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)<20 && Calendar.getInstance().get(Calendar.HOUR_OF_DAY)>=13){
            // The calendar is reused from the noon step, so between 13:00 and 20:00 its day is
            // moved back. At 15:30 it returns to today and fires at 20:00; at 21:00 it stays
            // tomorrow at 20:00; at 09:00 it is already today at 20:00.
            calendar.add(Calendar.DATE,-1);
        }
        // Minutes and seconds stay zero from the noon setup.
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        intentOne = new Intent(AppHolder.getApplication(), RegisterXgReceiver.class);
        sender = PendingIntent.getBroadcast(AppHolder.getApplication(), 10087, intentOne, PendingIntent.FLAG_UPDATE_CURRENT);
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
    }
}
