/*
 * Turns a NotificationModel into a system notification. The two-argument entry optionally loads an
 * image, then calls the three-argument showNotification. That method gets a PendingIntent from
 * createPendingIntent and chooses a display path by type: chat messages, unpaid orders (checked
 * against the server first), or a general notification. createPendingIntent fills a launch intent
 * with extras chosen by type. For some types it then builds a dedicated activity intent, and it
 * falls back to the launch intent when none was built. A null PendingIntent means nothing is
 * shown.
 */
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

	public static void showNotification(NotificationModel notification) {
		showNotification(AppHolder.getApplication(), notification);
	}

	/**
	 * With a non-empty image URL, the notification is shown once the image has loaded as a
	 * Bitmap, or with no image when it fails to load. Without a URL, it is shown with no image.
	 */
	public static void showNotification(final Context context, final NotificationModel notification) {
		if (notification != null) {
			// A null or empty image URL skips loading and shows the notification without an image.
			if (notification.mImg != null && !TextUtils.equals(notification.mImg, "")) {
				ImageLoader.with(context).load(notification.mImg).setListener(new ImageLoadListener() {

					@Override
					public void onLoadStarted(View view) {
					}

					@Override
					public void onLoadFailed(View view, String url, String reason) {
						showNotificationNoImage(context, notification);
					}

					@Override
					public void onLoadSuccess(View view, String url, final Object result) {
						// When loading succeeds but the result is not a Bitmap, no notification is
						// shown.
						if (result != null && result instanceof Bitmap) {
							showNotification(context, notification, (Bitmap)result);
						}
					}
				}).fetch();
			} else {
				showNotificationNoImage(context, notification);
			}
		}
	}

	public static void showNotificationNoImage(final Context context, final NotificationModel notification){
		showNotification(context, notification, null);
	}

	public static void showNotification(final Context context, final NotificationModel notification, final Bitmap bitmap){
		if (notification != null) {
			// Parse Notification here
			String title = notification.title;
			String desc = notification.desc;


			// Null title and description become empty strings before they reach
			// NotificationHelper.
			if (title == null)
				title = "";
			if (desc == null)
				desc = "";

			final PendingIntent pendingIntent = createPendingIntent(notification);
			// createPendingIntent returns null when the target cannot be parsed, and then nothing
			// is shown.
			if (pendingIntent != null){
				if (notification.type == NotificationModel.TYPE_OPEN_IM) {
					// Chat notifications are suppressed while the chat screen is showing.
					if (!AppHolder.getApplication().isChatShowing()) {
						if(bitmap != null){
							new NotificationHelper(context, 10092).showRemoteNotification(pendingIntent, title, desc, LogUtil.getNotificationIcon(), bitmap, TimeSync.formatServerTime());
						}else{
							// Without a loaded image, the default avatar drawable is decoded from
							// resources.
							new NotificationHelper(context, 10092).showRemoteNotification(pendingIntent, title, desc, LogUtil.getNotificationIcon(), NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.avatar_default_mother), TimeSync.formatServerTime());
						}
					}
				}else if(notification.type == NotificationModel.TYPE_OPEN_UNPAY){
					// Unpaid-order notifications are shown only after the asynchronous server
					// check below.
					showUnpaidOrderNotification(context, pendingIntent, title, desc, LogUtil.getNotificationIcon(), bitmap);
				}else {
					// Every other type is shown with the accent color and the optional bitmap.
					new NotificationHelper(context, 1).showNotification(pendingIntent, title, Integer.valueOf(context.getResources().getColor(R.color.colorAccent)), desc, LogUtil.getNotificationIcon(), bitmap, null);
				}

			}
		}
	}

	public static PendingIntent createPendingIntent(NotificationModel notification){
		Context application = AppHolder.getApplication();
		final String target = notification.target;
		String title = notification.title;
		String data = notification.data;
		PendingIntent pendingIntent = null;
		int type = notification.type;
		String ver = notification.ver;

		Intent notifyIntent = IntentUtils.launchIntent(application);
		notifyIntent.putExtra("from_push", true);
		notifyIntent.putExtra("source", notification.source);

		Uri.Builder dataUri = new Uri.Builder();
		dataUri.appendQueryParameter("source", "push");
		// If URL encoding throws, the stack trace is printed and the data URI is still set, just
		// without the detail parameter.
		try {
			if (!TextUtils.isEmpty(notification.target)) {
				dataUri.appendQueryParameter("detail", URLEncoder.encode(notification.target, "UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyIntent.setData(dataUri.build());

		switch(type){
			case NotificationModel.TYPE_OPEN_WEB:
				notifyIntent.putExtra("aactivity", "webview");
				notifyIntent.putExtra("url", target);
				notifyIntent.putExtra("title", title);
				break;
			case NotificationModel.TYPE_OPEN_PRODUCT:
				// For product pushes the target must be an integer item id. Otherwise the error is
				// reported and null is returned, so no notification appears.
				data = target;
				notifyIntent.putExtra("aactivity", "detail");
				try{
					notifyIntent.putExtra("iid", Integer.valueOf(data));
				}catch(NumberFormatException e){
					MobclickAgent.reportError(application,"PushNotificationInvoke.createPendingIntent:can not parse into integer:"+ data);
					return null;
				}
				break;
			case NotificationModel.TYPE_OPEN_HOME: {
				notifyIntent.putExtra("aactivity", "home");
				break;
			}
			case NotificationModel.TYPE_OPEN_MINE:
				notifyIntent.putExtra("aactivity", "mine");
				break;
			case NotificationModel.TYPE_OPEN_MARTSHOW:
				data = target;
				notifyIntent.putExtra("aactivity", "brand");
				if(TextUtils.isEmpty(data)){
					return null;
				}
				try{
					// Example: target "123#456" gives event_id 123, mid 123 and iid 456.
					if(data.contains("#")){
						String params[] = data.split("#");
						notifyIntent.putExtra("event_id", Integer.parseInt(params[0]));
						notifyIntent.putExtra("mid", Integer.parseInt(params[0]));
						notifyIntent.putExtra("iid", Integer.parseInt(params[1]));
					}else{
						notifyIntent.putExtra("event_id", Integer.parseInt(data));
						notifyIntent.putExtra("mid", Integer.parseInt(data));
						// Example: target "123" with data "789" gives event_id 123, mid 123 and
						// iid 789. With data "abc", no iid extra is added.
						if(!TextUtils.isEmpty(notification.data) && Pattern.compile("[0-9]+").matcher(notification.data).matches()){
							notifyIntent.putExtra("iid", Integer.parseInt(notification.data));
						}
					}
				}catch(NumberFormatException e){
					MobclickAgent.reportError(application,"PushNotificationInvoke.createPendingIntent:can not parse into integer:"+ data);
					return null;
				}
				break;
			case NotificationModel.TYPE_OPEN_CATEGORY:
				notifyIntent.putExtra("aactivity", "category");
				notifyIntent.putExtra("title", notification.title);
				notifyIntent.putExtra("cat_params", notification.data);
				break;
			case NotificationModel.TYPE_OPEN_UNPAY:
				notifyIntent.putExtra("aactivity", "unpay_order");
				break;
			case NotificationModel.TYPE_OPEN_FAVOR:
				notifyIntent.putExtra("aactivity", "favor");
				notifyIntent.putExtra("type", "product");
				// The favor type defaults to "product" and becomes "martshow" only when data
				// equals that exact string.
				if(TextUtils.equals("martshow", notification.data)){
					notifyIntent.putExtra("type", "martshow");
				}
				break;
			case NotificationModel.TYPE_OPEN_ADS:
				// Ads pushes set no aactivity extra, only the ads payload.
				notifyIntent.putExtra("ads", notification.ads);
				break;
			case NotificationModel.TYPE_OPEN_TAB:
				notifyIntent.putExtra("aactivity", "home");
				String pushTarget = notification.target;
				// A target that is no key of Consts.tabIndexMap opens tab 0.
				notifyIntent.putExtra("tab", Consts.tabIndexMap.containsKey(pushTarget) ? Consts.tabIndexMap.get(pushTarget).intValue() : 0);
				break;
			// Types without a case, including chat and download, get the home tab 0 here. The
			// launch intent is used only if none of the branches below builds a PendingIntent.
			default:
				notifyIntent.putExtra("aactivity", "home");
				notifyIntent.putExtra("tab", 0);
				break;

		}

		// Chat pushes open the chat activity by class name. The peer's nick, avatar and uid are
		// taken from title, mImg and data.
		if(type == NotificationModel.TYPE_OPEN_IM){
			Intent intent = new Intent();
			intent.setClassName(application.getPackageName(), "com.valsaro.minebex.c2c.im.activity.ChatActivity");

			C2CIMParams params = new C2CIMParams();
			params.setmNick(notification.title);
			params.setmAvater(notification.mImg);
			params.setmUid(notification.data);
			intent.putExtra("param", params);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			pendingIntent = PendingIntent.getActivity(application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}else if(type == NotificationModel.TYPE_OPEN_DOWNLOAD){
			// Numeric order of each part: "4.10.0" is newer than "4.9.0". When ver is not newer,
			// the launch intent is used.
			if(!TextUtils.isEmpty(ver) && HBRouter.compareVersion(ver, DeviceUtils.getVersionName(application)) > 0){
				Intent viewIntent = new Intent(Intent.ACTION_VIEW);
				viewIntent.putExtra("from_push", true);
				viewIntent.setData(Uri.parse(target));
				// If building the view PendingIntent throws, the home intent is used instead.
				try {
					pendingIntent = PendingIntent.getActivity(application, 0, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				}catch(Exception e){
					Intent homeIntent = IntentUtils.homeIntent(application);
					homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					pendingIntent = PendingIntent.getActivity(application, 0, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				}
			}
		}else if (type == NotificationModel.TYPE_OVERSEA_REMIND){
			Intent intent = IntentUtils.overseaHotIntent();
			intent.putExtra("title", "环球闪购");
			intent.putExtra("tabIndex", 2);
			pendingIntent = PendingIntent.getActivity(application, 1111111, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}else if (type == NotificationModel.TYPE_TUAN_REMIND){
			pendingIntent = PendingIntent.getActivity(application, 1111112, IntentUtils.tuanRemindIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
		}else if (type == NotificationModel.TYPE_TUAN_LIMIT_REMIND){
			pendingIntent = PendingIntent.getActivity(application, 1111113, IntentUtils.tuanLimitRemindIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
		}

		// Reached for all types that built no dedicated PendingIntent, including a download whose
		// ver is empty or not newer than the installed version.
		if(pendingIntent == null && notifyIntent != null) {
			pendingIntent = PendingIntent.getActivity(application, 0, notifyIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		}

		return pendingIntent;
	}

	// Shows the notification only while the server still reports orders waiting for payment
	public static void showUnpaidOrderNotification(final Context context, final PendingIntent pendingIntent, final String title, final String desc, final int icon, final Bitmap bitmap){
		// The order-badge request runs on the network executor. The notification itself is posted
		// back to the main looper.
		AppHolder.getApplication().getNetworkExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					GetOrderBadgeRequest request = new GetOrderBadgeRequest();
					OrderBadge orderBadge = request.execute();
					// The badge is stored even when no notification is shown.
					BadgeManager.setOrderBadge(orderBadge);
					if (orderBadge.mWaitForPay > 0) {
						Handler mainHandler = new Handler(Looper.getMainLooper());
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								try {
									new NotificationHelper(context, 1).showRemoteNotification(pendingIntent, title, desc,
											icon, bitmap, null);
								} catch (Exception e) {
									MobclickAgent.reportError(AppHolder.getApplication(), "NotifactionManager.notify is failed : " + e.toString());
								}
							}
						});
					} else {
						// With no orders waiting for payment, the alarm under request code 1 is
						// cancelled instead.
						AlarmUtils.cancelAlarm(1);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}


}
