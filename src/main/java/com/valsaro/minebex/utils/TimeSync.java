/*
 * Keeps a seconds offset between a server clock and the device clock and uses it to answer
 * elapsed-time and expiry questions in server time. fetchServerTime blocks on an HTTP request for
 * a JSON timestamp, then posts applyServerTime to the main looper, which stores the offset;
 * fetchServerTimeAsync runs the same work on a new thread. Until a fetch succeeds, the readers add
 * a zero offset and so use the plain device clock.
 */
package com.valsaro.minebex.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valsaro.minebex.model.TimeStamp;
import com.valsaro.minebex.net.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 服务器时间同步并发放给其他类使用，使其他类可以通过项目中心服务器获取的时间作为计时基础
 */
public class TimeSync {
    private static final int STATE_IDLE = -1;
    private static final int STATE_SYNCING = 0;
    private static final int STATE_SYNCED = 1;

    private static int syncState = STATE_IDLE;
    /**
     * Server seconds minus device seconds: server 1000 and device 990 give 10. It is reset to zero
     * at the start of each fetch.
     */
    private static long timeOffset;

    private static void applyServerTime(final long serverTime) {
        syncState = STATE_SYNCED;
        // Both clocks are taken in whole seconds, so any sub-second difference is dropped.
        timeOffset = serverTime - System.currentTimeMillis() / 1000;
    }

    /**
     * 同步项目中心的服务器时间
     */
    public static void fetchServerTime() {
        // Clearing first means that, while the request runs or after it fails, readers get the
        // plain device clock.
        timeOffset = 0;
        syncState = STATE_SYNCING;
        try {
            // This is a synchronous network call, so callers on the main thread should use
            // fetchServerTimeAsync instead.
            String json = new StringRequest("http://d.server.example/ts.json?ts=" + System.currentTimeMillis() / 1000).execute();
            LogUtils.info("TimeFix", "Time fix:" + json);
            final TimeStamp timeStamp = JsonUtils.fromJson(json, TimeStamp.class);
            if (null != timeStamp) {
                // The offset is written on the main looper rather than on the calling thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        applyServerTime(timeStamp.mTimeStamp);
                    }
                });
            } else {
                LogUtils.error("TimeFix", "Time fix: message = null");
            }
        } catch(Exception e){
            // Network and parse failures are only logged, and the offset stays at zero.
            LogUtils.error("TimeFix", "Time fix: failed, error message : " + e.getMessage());
        } finally {
            syncState = STATE_IDLE;
        }
    }

    public static void fetchServerTimeAsync() {
        new Thread(){
            @Override
            public void run() {
                fetchServerTime();
            }
        }.start();
    }

    /**
     * 返回从时间戳到现在经过多少秒，单位为秒
     */
    public static long elapsedSince(long timestamp) {
        // Device 1000 s, offset 10 and timestamp 995 give 15; a timestamp in the future gives a
        // negative value.
        return System.currentTimeMillis() / 1000 + timeOffset - timestamp;
    }

    /**
     * 判断传入的时间戳是否已过期
     */
    public static boolean isExpired(long timestamp) {
        // Only a time strictly later than timestamp counts as expired, so equal seconds return
        // false.
        return System.currentTimeMillis() / 1000 + timeOffset - timestamp > 0;
    }

    /**
     * Takes seconds, scales them to millis, and compares year, month and day in the device's
     * default time zone, not GMT+8.
     */
    public static boolean isSameDaySeconds(long timestamp1, long timestamp2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(timestamp1 * 1000);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(timestamp2 * 1000);
        String day1 = "" + c1.get(Calendar.YEAR) + "-" + c1.get(Calendar.MONTH) + "-" + c1.get(Calendar.DATE);
        String day2 = "" + c2.get(Calendar.YEAR) + "-" + c2.get(Calendar.MONTH) + "-" + c2.get(Calendar.DATE);
        return TextUtils.equals(day1, day2);
    }

    public static boolean isSameDayMillis(long timestamp1, long timestamp2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(timestamp1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(timestamp2);
        String day1 = "" + c1.get(Calendar.YEAR) + "-" + c1.get(Calendar.MONTH) + "-" + c1.get(Calendar.DATE);
        String day2 = "" + c2.get(Calendar.YEAR) + "-" + c2.get(Calendar.MONTH) + "-" + c2.get(Calendar.DATE);
        return TextUtils.equals(day1, day2);
    }

    /**
     * timestamp is in milliseconds, and the output is always rendered in GMT+8.
     */
    public static String formatDateTime(long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return formatter.format(timestamp);
    }

    public static long getServerMillis() {
        // The offset is in seconds, so it is scaled to millis before it is added.
        return System.currentTimeMillis() + timeOffset * 1000;
    }

    public static String formatServerTime() {
        Date date = new Date(getServerMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return formatter.format(date);
    }
}
