/*
 * Posts notifications under one fixed id through a single NotificationCompat.Builder kept per
 * instance, so each post replaces the one shown. Each build rewrites its settings to clear values
 * left by an earlier call. showNotification posts the standard layout and showRemoteNotification
 * adds a custom RemoteViews layout. Before posting, adjustRemoteViews looks up framework view ids
 * by name and tweaks the platform views: it hides the right icon, allows two text lines, removes
 * line1 padding and centers the main column vertically.
 */
package com.valsaro.minebex.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;

import com.valsaro.minebex.base.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

public class NotificationHelper {
    /**
     * Reused for every post, so any setting not rewritten keeps its value from the previous
     * notification.
     */
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    /**
     * Every notification from this instance uses this id.
     */
    private int notificationId;
    private Context context;

    public NotificationHelper(Context context, int notificationId) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context);
        this.context = context;
        this.notificationId = notificationId;
    }

    public void buildNotification(PendingIntent intent, String title, Integer textColor, String text,
                                  int icon, Bitmap largeIcon, String when, boolean sound, boolean vibrate, boolean lights) {
        builder.setContentIntent(intent);
        // The builder is shared: a custom view of an earlier remote notification is dropped here.
        builder.setContent(null);
        if (textColor != null) {
            // The color span covers the whole title, from 0 to its length, so title must be
            // non-null on this path.
            SpannableString spannableString = new SpannableString(title);
            spannableString.setSpan(new ForegroundColorSpan(textColor), 0, title.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setContentTitle(spannableString);
        } else {
            builder.setContentTitle(title);
        }
        builder.setContentText(text);
        builder.setSmallIcon(getSmallIcon(icon));
        // A supplied bitmap is scaled to 96x96; otherwise the icon resource is decoded and scaled
        // the same way.
        if (largeIcon != null) {
            builder.setLargeIcon(scaleIcon(largeIcon));
        } else {
            builder.setLargeIcon(loadScaledIcon(icon));
        }
        // Set even when null, so an earlier notification's text does not stay on the shared builder.
        builder.setContentInfo(when);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true); // auto cancel when touch
        //通知的优先等级，设置为最高
        builder.setPriority(Notification.PRIORITY_MAX);
        // Rebuilt from zero on each call so a flag from an earlier call does not remain; sound and
        // vibrate with lights off give DEFAULT_SOUND | DEFAULT_VIBRATE.
        int defaults = 0;
        if (sound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (lights) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }
        builder.setDefaults(defaults);
    }

    public void showNotification(PendingIntent intent, String title, Integer textColor, String text,
                                 int icon, Bitmap largeIcon, String when) {
        // Both public show methods turn sound and vibration on and lights off.
        buildNotification(intent, title, textColor, text, icon, largeIcon, when, true, true, false);

        Notification notification = builder.build();
        // Called after build, so it clears the ongoing flag only for later builds from the shared
        // builder.
        builder.setOngoing(false);
        notification = adjustRemoteViews(notification);
        postNotification(notification);
    }

    private int getSmallIcon(int icon) {
        // From API 21 the small icon is always minebex_logo_red, whatever icon is passed. Below 21
        // the caller's icon is used.
        if (Build.VERSION.SDK_INT >= 21) {
            return R.drawable.minebex_logo_red;
        } else {
            return icon;
        }
    }

    public void showRemoteNotification(PendingIntent intent, String title, String text,
                                       int icon, Bitmap largeIcon, String when) {
        // Passes no text color and no info text; the when string appears in the custom layout
        // instead.
        buildNotification(intent, title, null, text, icon, largeIcon, null, true, true, false);

        RemoteViews remoteView =
                new RemoteViews(context.getPackageName(), R.layout.notification_remote_layout);
        // The custom layout gets the large icon unscaled, or the icon resource when there is none.
        if (largeIcon != null) {
            remoteView.setImageViewBitmap(R.id.image, largeIcon);
        } else {
            remoteView.setImageViewResource(R.id.image, icon);
        }

        remoteView.setTextViewText(R.id.title, title);
        remoteView.setTextViewText(R.id.text, text);
        // Without a when string, the when view keeps the layout's own text.
        if (when != null) {
            remoteView.setTextViewText(R.id.when, when);
        }

        // Set after buildNotification, which had cleared any custom view from an earlier call.
        builder.setContent(remoteView);

        Notification notification = builder.build();
        notification = adjustRemoteViews(notification);
        postNotification(notification);
    }

    private Bitmap scaleIcon(Bitmap bm) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        Matrix matrix = new Matrix();
        // Each side is scaled on its own to 96 px, so a 192x144 bitmap gets factors 0.5 and about
        // 0.667 and the aspect ratio is not kept; filtering smooths the result.
        float scaleWidth = ((float) 96) / width;
        float scaleHeight = ((float) 96) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    private Bitmap loadScaledIcon(int iconId) {
        // The resource is decoded through an instrumentation wrapper around BitmapFactory.
        Bitmap bm = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), iconId);
        return scaleIcon(bm);
    }

    // 通知面板优化
    private Notification adjustRemoteViews(Notification notification) {
        //~ 隐藏 right icon
        int rightIconId = context.getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
        // getIdentifier returns 0 when the platform has no view with that name, so each tweak is
        // skipped on such platforms.
        if (rightIconId != 0) {
            if (notification.contentView != null) {
                notification.contentView.setViewVisibility(rightIconId, View.GONE);
            }
            // headsUpContentView and bigContentView are changed only from API 21; below that only
            // contentView is touched.
            if (Build.VERSION.SDK_INT >= 21) {
                if (notification.headsUpContentView != null) {
                    notification.headsUpContentView.setViewVisibility(rightIconId, View.GONE);
                }
                if (notification.bigContentView != null) {
                    notification.bigContentView.setViewVisibility(rightIconId, View.GONE);
                }
            }
        }

        //~ 允许弹框的通知，最多展示2行
        int textViewId = context.getResources().getIdentifier("text", "id", android.R.class.getPackage().getName());
        if (textViewId != 0) {
            if (notification.contentView != null) {
                // Calls setSingleLine(false) and then setMaxLines(2) on the platform text view by
                // reflection, so long text wraps to two lines.
                notification.contentView.setBoolean(textViewId, "setSingleLine", false);
                notification.contentView.setInt(textViewId, "setMaxLines", 2);
            }
            if (Build.VERSION.SDK_INT >= 21) {
                if (notification.headsUpContentView != null) {
                    notification.headsUpContentView.setBoolean(textViewId, "setSingleLine", false);
                    notification.headsUpContentView.setInt(textViewId, "setMaxLines", 2);
                }
                if (notification.bigContentView != null) {
                    notification.bigContentView.setBoolean(textViewId, "setSingleLine", false);
                    notification.bigContentView.setInt(textViewId, "setMaxLines", 2);
                }
            }
        }

        //~ 去掉 line1 的内边距
        int line1ViewId = context.getResources().getIdentifier("line1", "id", android.R.class.getPackage().getName());
        if (line1ViewId != 0) {
            // setViewPadding on RemoteViews needs API 16, so older versions keep the padding.
            if (Build.VERSION.SDK_INT >= 16) {
                if (notification.contentView != null) {
                    notification.contentView.setViewPadding(line1ViewId, 0, 0, 0, 0);
                }
            }
            if (Build.VERSION.SDK_INT >= 21) {
                if (notification.headsUpContentView != null) {
                    notification.headsUpContentView.setViewPadding(line1ViewId, 0, 0, 0, 0);
                }
                if (notification.bigContentView != null) {
                    notification.bigContentView.setViewPadding(line1ViewId, 0, 0, 0, 0);
                }
            }
        }

        //~ 上下居中对齐
        int mainColumnId = context.getResources().getIdentifier("notification_main_column", "id", android.R.class.getPackage().getName());
        if (mainColumnId != 0) {
            if (notification.contentView != null) {
                // Calls setGravity on the platform main column so its content sits vertically
                // centered.
                notification.contentView.setInt(mainColumnId, "setGravity", Gravity.CENTER_VERTICAL);
            }
            if (Build.VERSION.SDK_INT >= 21) {
                if (notification.headsUpContentView != null) {
                    notification.headsUpContentView.setInt(mainColumnId, "setGravity", Gravity.CENTER_VERTICAL);
                }
                if (notification.bigContentView != null) {
                    notification.bigContentView.setInt(mainColumnId, "setGravity", Gravity.CENTER_VERTICAL);
                }
            }
        }

        return notification;
    }

    private void postNotification(Notification notification) {

        // notify with an id already shown replaces that notification.
        notificationManager.notify(notificationId, notification);
    }

}
