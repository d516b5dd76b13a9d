package com.valsaro.minebex.utils.alarmmannager.alarm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.model.net.request.GetOrderBadgeRequest;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.LogUtil;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.NotificationHelper;
import com.valsaro.minebex.utils.TimeSync;
import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.regex.Pattern;

public class PushNotifier {

	public static void showNotification(NotificationModel mNotification) {
		showNotification(AppHolder.getApplication(), mNotification);
	}

	/**
	 * With a non-empty image URL, the notification is shown once the image has loaded as a
	 * Bitmap, or with no image when it fails to load. Without a URL, it is shown with no image.
	 */
	public static void showNotification(final Context context, final NotificationModel mNotification) {
		if (mNotification != null) {
			if (mNotification.mImg != null && !TextUtils.equals(mNotification.mImg, "")) {
				ImageLoader.with(context).load(mNotification.mImg).setListener(new ImageLoadListener() {

					@Override
					public void onLoadStarted(View view) {
					}

					@Override
					public void onLoadFailed(View view, String s, String s1) {
						showNotificationNoImage(context, mNotification);
					}

					@Override
					public void onLoadSuccess(View view, String s, final Object o) {
						if (o != null && o instanceof Bitmap) {
							showNotification(context, mNotification, (Bitmap)o);
						}
					}
				}).fetch();
			} else {
				showNotificationNoImage(context, mNotification);
			}
		}
	}

	public static void showNotificationNoImage(final Context context, final NotificationModel mNotification){
		showNotification(context, mNotification, null);
	}

	public static void showNotification(final Context context, final NotificationModel mNotification, final Bitmap bitmap){
		if (mNotification != null) {
			// Parse Notification here
			String title = mNotification.title;
			String desc = mNotification.desc;
			String notification_color = mNotification.color;
			String mImg = mNotification.data;
			final String source =  mNotification.source;
			String imgUri = mNotification.mImg;


			if (title == null)
				title = "";
			if (desc == null)
				desc = "";

			// A null PendingIntent means no notification is shown, for example when types 5 or 8
			// carry an id that cannot be parsed.
			final PendingIntent pendingIntent = createPendingIntent(mNotification);
			if (pendingIntent != null){
				// Type 400 chat messages are not shown while the chat screen is open. When no
				// image was loaded, the default avatar is used instead.
				if (mNotification.type == 400) {
					if (!AppHolder.getApplication().isChatShowing()) {
						if(bitmap != null){
							new NotificationHelper(context, 10092).showRemoteNotification(pendingIntent, title, desc, LogUtil.getNotificationIcon(), bitmap, TimeSync.formatServerTime());
						}else{
							new NotificationHelper(context, 10092).showRemoteNotification(pendingIntent, title, desc, LogUtil.getNotificationIcon(), NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.avatar_default_mother), TimeSync.formatServerTime());
						}
					}
				}else if(mNotification.type == 7){
					showUnpaidOrderNotification(context, pendingIntent, title, desc, LogUtil.getNotificationIcon(), bitmap);
				}else {
					new NotificationHelper(context, 1).showNotification(pendingIntent, title, Integer.valueOf(context.getResources().getColor(R.color.colorAccent)), desc, LogUtil.getNotificationIcon(), bitmap, null);
				}

			}
		}
	}

	/**
	 * The launch intent is built from the type first. Types 400, 4, 12, 13 and 14 may then replace
	 * it with their own target, and any case left unset falls back to the launch intent.
	 */
	public static PendingIntent createPendingIntent(NotificationModel mNotificationEvent){
		Context application = AppHolder.getApplication();
		final String detail_url = mNotificationEvent.target;
		String title = mNotificationEvent.title;
		String data = mNotificationEvent.data;
		PendingIntent pendingIntent = null;
		int type = mNotificationEvent.type;
		String ver = mNotificationEvent.ver;

		Intent notifyIntent = IntentUtils.launchIntent(application);
		notifyIntent.putExtra("from_push", true);
		notifyIntent.putExtra("source", mNotificationEvent.source);

		// The target is also placed in the data URI, so launch intents with different targets stay
		// distinct PendingIntents.
		Uri.Builder sb = new Uri.Builder();
		sb.appendQueryParameter("source", "push");
		try {
			if (!TextUtils.isEmpty(mNotificationEvent.target)) {
				sb.appendQueryParameter("detail", URLEncoder.encode(mNotificationEvent.target, "UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyIntent.setData(sb.build());

		switch(type){
			case 1:
				notifyIntent.putExtra("aactivity", "webview");
				notifyIntent.putExtra("url", detail_url);
				notifyIntent.putExtra("title", title);
				break;
			case 8:
				// Type 8 reads the item id from target, not from data.
				data = detail_url;
				notifyIntent.putExtra("aactivity", "detail");
				try{
					notifyIntent.putExtra("iid", Integer.valueOf(data));
				}catch(NumberFormatException e){
					MobclickAgent.reportError(application,"PushNotificationInvoke.createPendingIntent:can not parse into integer:"+ data);
					return null;
				}
				break;
			case 2: {
				notifyIntent.putExtra("aactivity", "home");
				break;
			}
			case 3:
				notifyIntent.putExtra("aactivity", "mine");
				break;
			case 5:
				// target is either "event" or "event#item". For example, "123#456" gives event_id
				// and mid 123 and iid 456. Without '#', iid is taken from data only when data is
				// all digits.
				data = detail_url;
				notifyIntent.putExtra("aactivity", "brand");
				if(TextUtils.isEmpty(data)){
					return null;
				}
				try{
					if(data.contains("#")){
						String params[] = data.split("#");
						notifyIntent.putExtra("event_id", Integer.parseInt(params[0]));
						notifyIntent.putExtra("mid", Integer.parseInt(params[0]));
						notifyIntent.putExtra("iid", Integer.parseInt(params[1]));
					}else{
						notifyIntent.putExtra("event_id", Integer.parseInt(data));
						notifyIntent.putExtra("mid", Integer.parseInt(data));
						if(!TextUtils.isEmpty(mNotificationEvent.data) && Pattern.compile("[0-9]+").matcher(mNotificationEvent.data).matches()){
							notifyIntent.putExtra("iid", Integer.parseInt(mNotificationEvent.data));
						}
					}
				}catch(NumberFormatException e){
					MobclickAgent.reportError(application,"PushNotificationInvoke.createPendingIntent:can not parse into integer:"+ data);
					return null;
				}
				break;
			case 9:
				notifyIntent.putExtra("aactivity", "category");
				notifyIntent.putExtra("title", mNotificationEvent.title);
				notifyIntent.putExtra("cat_params", mNotificationEvent.data);
				break;
			case 7:
				notifyIntent.putExtra("aactivity", "unpay_order");
				break;
			case 11:
				notifyIntent.putExtra("aactivity", "favor");
				notifyIntent.putExtra("type", "product");
				if(TextUtils.equals("martshow", mNotificationEvent.data)){
					notifyIntent.putExtra("type", "martshow");
				}
				break;
			case 200:
				notifyIntent.putExtra("ads", mNotificationEvent.ads);
				break;
			case 10:
				notifyIntent.putExtra("aactivity", "home");
				String pushTarget = mNotificationEvent.target;
				// A target that is no key of Consts.tabIndexMap opens tab 0.
				notifyIntent.putExtra("tab", Consts.tabIndexMap.containsKey(pushTarget) ? Consts.tabIndexMap.get(pushTarget).intValue() : 0);
				break;
			// Type 4 also lands here, so when no update is offered the notification opens home tab
			// 0.
			default:
				notifyIntent.putExtra("aactivity", "home");
				notifyIntent.putExtra("tab", 0);
				break;

		}

		if(type == 400){
			Intent intent = new Intent();
			intent.setClassName(application.getPackageName(), "com.valsaro.minebex.c2c.im.activity.ChatActivity");

			C2CIMParams params = new C2CIMParams();
			params.setmNick(mNotificationEvent.title);
			params.setmAvater(mNotificationEvent.mImg);
			params.setmUid(mNotificationEvent.data);
			intent.putExtra("param", params);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 0 with FLAG_UPDATE_CURRENT means a later notification whose intent
			// compares equal replaces the extras of the earlier one.
			pendingIntent = PendingIntent.getActivity(application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}else if(type == 4){
			// Numeric order of each part: "4.10.0" is newer than "4.9.0". When ver is not newer,
			// the launch intent is used.
			if(!TextUtils.isEmpty(ver) && HBRouter.compareVersion(ver, DeviceUtils.getVersionName(application)) > 0){
				Intent viewIntent = new Intent(Intent.ACTION_VIEW);
				viewIntent.putExtra("from_push", true);
				viewIntent.setData(Uri.parse(detail_url));
				try {
					pendingIntent = PendingIntent.getActivity(application, 0, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				}catch(Exception e){
					Intent homeIntent = IntentUtils.homeIntent(application);
					homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					pendingIntent = PendingIntent.getActivity(application, 0, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				}
			}
		}else if (type == 12){
			Intent intent = IntentUtils.overseaHotIntent();
			intent.putExtra("title", "环球闪购");
			intent.putExtra("tabIndex", 2);
			// Fixed request codes keep types 12, 13 and 14 apart from the request-code-0 intents.
			pendingIntent = PendingIntent.getActivity(application, 1111111, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}else if (type == 13){
			pendingIntent = PendingIntent.getActivity(application, 1111112, IntentUtils.tuanRemindIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
		}else if (type == 14){
			pendingIntent = PendingIntent.getActivity(application, 1111113, IntentUtils.tuanLimitRemindIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
		}

		if(pendingIntent == null && notifyIntent != null) {
			pendingIntent = PendingIntent.getActivity(application, 0, notifyIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		}

		return pendingIntent;
	}

	// Shows the notification only while the server still reports orders waiting for payment
	public static void showUnpaidOrderNotification(final Context context, final PendingIntent pendingIntent, final String title, final String desc, final int notification_color, final Bitmap bitmap){
		// The badge request is network work, so it runs off the main thread. The notification is
		// then posted back to the main looper.
		AppHolder.getApplication().getNetworkExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					GetOrderBadgeRequest request = new GetOrderBadgeRequest();
					OrderBadge orderBadge = request.execute();
					// The order badge is updated whether or not a notification follows.
					BadgeManager.setOrderBadge(orderBadge);
					if (orderBadge.mWaitForPay > 0) {
						Handler mainHandler = new Handler(Looper.getMainLooper());
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								try {
									new NotificationHelper(context, 1).showRemoteNotification(pendingIntent, title, desc,
											notification_color, bitmap, null);
								} catch (Exception e) {
									MobclickAgent.reportError(AppHolder.getApplication(), "NotifactionManager.notify is failed : " + e.toString());
								}
							}
						});
					} else {
						// No unpaid orders remain, so the alarm with request code 1 is cancelled.
						AlarmUtils.cancelAlarm(1);
					}

				} catch (Exception e) {
					// Any failure in this block leaves both the notification and the alarm
					// untouched.
					e.printStackTrace();
				}
			}
		});

	}


}
