package com.valsaro.minebex.utils;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Process;

import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.utils.urlhandler.UrlRouter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 杂项工具: the app log file, process name, notification icon, amounts, clipboard and links.
 */
public class LogUtil {

    private static final StringBuilder buffer = new StringBuilder();

    /**
     * Keeps one timestamped line; flush() appends the kept lines to log/app.log in the app's
     * data directory.
     */
    public static void log(String message) {
        LogUtils.debug("LogUtil", message);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        synchronized (buffer) {
            buffer.append(time).append(' ').append(message).append('\n');
        }
    }

    public static void flush() {
        synchronized (buffer) {
            if (buffer.length() == 0) {
                return;
            }
            File dir = DirectoryUtils.getDirectory(AppHolder.getApplication(), "log");
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            try {
                FileWriter writer = new FileWriter(new File(dir, "app.log"), true);
                writer.write(buffer.toString());
                writer.close();
                buffer.setLength(0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Name of the process this code runs in, null if the system does not list it.
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * Small icon of the app's notifications, the same one NotificationHelper uses.
     */
    public static int getNotificationIcon() {
        return R.drawable.minebex_logo_red;
    }

    /**
     * amount / divisor without trailing zeros: (8500, 100) gives "85", (85, 10) gives "8.5".
     */
    public static String formatAmount(int amount, int divisor) {
        return BigDecimal.valueOf(amount).divide(BigDecimal.valueOf(divisor)).stripTrailingZeros().toPlainString();
    }

    /**
     * amount / divisor with scale decimals, rounded half up: (500, 100, 2) gives "5.00".
     */
    public static String formatAmount(int amount, int divisor, int scale) {
        return BigDecimal.valueOf(amount).divide(BigDecimal.valueOf(divisor), scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static void copyToClipboard(Context context, String text, String label) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    /**
     * A link clicked in a web page: routed in the app, or opened in a new web view when it is
     * one of the app's sites. Returns whether it was taken.
     */
    public static boolean handleUrl(String url, Context context) {
        return UrlRouter.getInstance().open(url, context);
    }
}
