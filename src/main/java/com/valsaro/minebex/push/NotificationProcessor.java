/*
 * Turns a push text from either SDK into a NotificationModel and decides what to do with it.
 * Marketing pushes are capped per day through two preference keys. Visible pushes (silent 0) are
 * scheduled as alarm 4 after a delay. Silent pushes run a type-specific action: refreshing user
 * info and badges, marking email verified, logging in again, or resetting alarm 1. Parse and
 * handling errors are thrown to the caller, and both receivers catch them.
 */
package com.valsaro.minebex.push;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;

import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.model.net.request.GetOrderBadgeRequest;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeSync;
import com.valsaro.minebex.utils.alarmmannager.alarm.AlarmUtils;

import java.util.Random;

public class NotificationProcessor {

    public static void handleMessage(final Context context, String text) throws Exception{
        LogUtils.debug("PushProcess", "" + text);
        int type;
        NotificationModel notificationModel = JsonUtils.fromJson(text, NotificationModel.class);
        type = notificationModel.type;
        int silent = notificationModel.silent;
        String imgUrl = notificationModel.mImg;
        // Daily cap: the count and the time of the last accepted marketing push are stored. A
        // third push on the same day makes the count 3 and is shown; a fourth makes it 4 and
        // returns without saving, so the stored count stays 3. The first push on a new day resets
        // the count to 1.
        if(TextUtils.equals(notificationModel.mPushType,"marketing")){
           int count = PreferenceUtils.getInt(context,"marketing");
            count++;
            if(TimeSync.isSameDayMillis(PreferenceUtils.getLong(context,"marketing_time"),System.currentTimeMillis())){
                if(count>3){//同一天最多三条营销推送
                    return;
                }
            }else{
                count = 1;
            }
            PreferenceUtils.putInt(context, "marketing", count);
            PreferenceUtils.putLong(context,"marketing_time",System.currentTimeMillis());
        }
        LogUtils.error("push","type : "+type+"silenlt :"+silent);
        // IM pushes fire after 1 s and others wait a random 0 to 599999 ms; with debug logging on,
        // every push waits 1 s.
        long delay = notificationModel.type==NotificationModel.TYPE_OPEN_IM?1000:new Random().nextInt(10*60*1000);
        delay = LogUtils.logEnabled?1000:delay;
        if (silent == 0) {
            AlarmUtils.setAlarm(4, notificationModel, delay, PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            // 静默推送处理
            LogUtils.debug("xinge","silent");
            switch (type){
                case NotificationModel.TYPE_GET_ACCOUNT_INFO:// 推送待付款
                    fetchOrderBadge();
                    break;
                case NotificationModel.TYPE_EMAIL_VERIFIED:// Email验证
                    MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
                    // Skipped when no user is stored or the user has no mMultiSign record.
                    if(userInfo!=null && userInfo.mMultiSign!=null){
                        userInfo.mMultiSign.mEmailVerified = true;
                        UserSessionManager.saveUserInfo(userInfo);
                    }
                    break;
                case NotificationModel.TYPE_USER_UPDATE:// 重新登录
                    UserSessionManager.login();
                    break;
                case NotificationModel.TYPE_OPEN_UNPAY:
                    AlarmUtils.cancelAlarm(1);
                    AlarmUtils.setAlarm(1,notificationModel, 100);
                    break;
            }
        }
    }

    /**
     * 从服务端拉取订单角标
     */
    private static void fetchOrderBadge() {
        // Does nothing when logged out. On the network executor, user info is refreshed and saved
        // before the badge is fetched, and an exception in either request stops the remaining
        // steps and is only printed. A waiting-for-pay count above zero vibrates for 100 ms.
        if (UserSessionManager.isLoggedIn()) {
            AppHolder.getApplication().getNetworkExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        UserSessionManager.saveUserInfo(new GetUserInfoRequest().execute());
                        OrderBadge orderBadge = new GetOrderBadgeRequest().execute();
                        BadgeManager.setOrderBadge(orderBadge);
                        if (orderBadge.mWaitForPay > 0) {
                            Vibrator vibrator = (Vibrator) AppHolder.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(100);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }
}
