/*
 * Posts system notifications built from NotificationModel objects. handle passes the application
 * instance to showNotification. That method fetches the model's image asynchronously when it has a
 * non-empty address and posts from the loader callback; otherwise it posts straight away without
 * an image. Both routes end in showNotificationWithBitmap, which defaults a null title and text to
 * empty strings and gets the tap action from buildPendingIntent. A model type other than web or
 * ads yields no intent, so no notification is posted.
 */
package com.obterel.feifan.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obterel.feifan.FeifanApp;
import com.obterel.feifan.R;
import com.obterel.feifan.activity.HomeActivity;
import com.obterel.feifan.share.NavigationHelper;
import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.BaseApplication;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.receiver.AlarmReceiver;
import com.valsaro.minebex.utils.NotificationHelper;

public class NotificationHandler implements AlarmReceiver.NotificationHandler {
    @Override
    public void handle(NotificationModel notificationModel) {
        showNotification(FeifanApp.getInstance(), notificationModel);
    }

    public void showNotification(final Context context, final NotificationModel model) {
        if (model == null)
            return;

        // The null test is needed because TextUtils.equals(null, "") is false, so without it a
        // null address would pass the inequality check and reach the loader.
        if (model.mImg != null && !TextUtils.equals(model.mImg, "")){
            ImageLoader.with(context).load(model.mImg).setListener(new ImageLoadListener(){
                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadFailed(View view, String url, String reason) {
                    showNotificationWithoutImage(context, model);
                }

                @Override
                public void onLoadSuccess(View view, String url, Object result) {
                    // A decoded Bitmap posts the notification with it; a failed load posts the
                    // image-free version, a non-Bitmap result nothing.
                    if(result!=null && result instanceof Bitmap) {
                        showNotificationWithBitmap(context, model,(Bitmap) result);
                    }
                }
            }).fetch();
        }else {
            showNotificationWithoutImage(context, model);
        }
    }

    public void showNotificationWithoutImage(Context context, NotificationModel model){
        showNotificationWithBitmap(context, model,  null);
    }

    public void showNotificationWithBitmap(Context context,NotificationModel model, Bitmap bitmap) {
        if (model == null)
            return;

        String title = model.title;
        String desc = model.desc;

        if (title == null) {
            title = "";
        }

        if (desc == null) {
            desc = "";
        }

        // show notification
        PendingIntent contentIntent = buildPendingIntent(model);
        if (contentIntent != null) {
            NotificationHelper notificationHelper = new NotificationHelper(context, 1);

            notificationHelper.showNotification(contentIntent,
                    title, context.getResources().getColor(R.color.colorAccent),
                    desc, R.drawable.img_logo, bitmap, null);
        }

    }

    /**
     * 构建目标action的pendingIntent
     */
    private PendingIntent buildPendingIntent(NotificationModel model) {
        BaseApplication context = AppHolder.getApplication();

        Intent targetIntent = null;

        switch (model.type) {
            case NotificationModel.TYPE_OPEN_WEB:
                targetIntent = NavigationHelper.createWebViewIntent(context);
                // The web view gets the model's target as the url extra and its raw title, which
                // can still be null here because the empty-string default applies only to the
                // notification text.
                targetIntent.putExtra("url", model.target);
                targetIntent.putExtra("title", model.title);
                break;
            case NotificationModel.TYPE_OPEN_ADS:
                targetIntent = new Intent(context, HomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("ads", model.ads);
                // The ads parcelable is wrapped in a Bundle stored under "goto", so the receiving
                // activity has to unwrap that bundle before it can read "ads".
                targetIntent.putExtra("goto", bundle);
                break;
        }

        if (targetIntent != null) {
            // Request code 0 with FLAG_UPDATE_CURRENT means intents aimed at the same activity
            // share one PendingIntent, and its extras are replaced by the latest model. An older
            // web notification therefore opens the newest url.
            return PendingIntent.getActivity(context, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return null;
    }
}
