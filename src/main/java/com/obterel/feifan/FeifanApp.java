/*
 * Boots the application. onCreate first registers the shared instance, then sets up logging,
 * security, networking, image loading, remote config, accounts, sharing, analytics,
 * pull-to-refresh and the login/logout error callback, in an order where the logging flag is set
 * before the components that read it. Hot patching, routing and push start only in the process
 * whose name equals the package name, so other processes skip them. An inner lifecycle callback
 * keeps a weak reference to the most recently created or resumed activity, which
 * getCurrentActivity hands to the error handler's login path. The API gateway config reads remote
 * config and the user session each time it is asked, not once at setup.
 */
package com.obterel.feifan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.config.ShareConfig;
import com.obterel.feifan.activity.LoginActivity;
import com.obterel.feifan.analytics.AnalyticsSettings;
import com.obterel.feifan.base.FeifanLoadingLayout;
import com.obterel.feifan.notification.NotificationHandler;
import com.obterel.feifan.notification.PushMessageHandler;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.config.PtrConfig;
import com.valsaro.android.nuwa.NuwaException;
import com.valsaro.base.hotfix.config.HotFixConfig;
import com.valsaro.base.hotfix.patch.HotFixManager;
import com.valsaro.minebex.BaseApplication;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.AdsDataSource;
import com.valsaro.minebex.ad.AdsManager;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.netlibrary.NetManager;
import com.valsaro.minebex.push.BBPushManager;
import com.valsaro.minebex.push.GeTuiPushReceiver;
import com.valsaro.minebex.receiver.AlarmReceiver;
import com.valsaro.minebex.utils.DebugHelper;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtil;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.dns.dnscache.DnsCache;
import com.valsaro.dns.dnscache.DnsConfig;
import com.umeng.analytics.AnalyticsConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class FeifanApp extends BaseApplication {

    protected final String tag = "FeifanApp";

    /**
     * Weak so the tracked activity can still be garbage collected; get() can then return null.
     */
    private WeakReference<Activity> activityRef;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first because the login callback finds the current activity through
        // FeifanApp.getInstance().
        setInstance(this);
        String processName = LogUtil.getProcessName(this);
        // Only the main process carries the package name, so other processes of the app skip hot
        // patching here and routing and push further down.
        if (TextUtils.equals(processName,getPackageName())){
            initHotfix();
        }
        // Must run before the DebugHelper check and before initNetwork and initImageLoader, which
        // all read LogUtils.logEnabled.
        initDebugMode();
        if (LogUtils.logEnabled) {
            DebugHelper.getInstance().enable();
        }
        AnalyticsConfig.setChannel(DeviceUtils.getChannel(this));
        SecurityUtils.setup(this);
        initNetwork();
        initImageLoader();
        initRemoteConfig();
        initAccount();
        initShare();
        initAnalytics();
        // From here on, every activity create and resume updates activityRef.
        registerActivityLifecycleCallbacks(new ActivityLogger());
        initPullToRefresh();
        initLoginCallback();

        if (TextUtils.equals(processName,getPackageName())) {
            initRouter();
            initPush();
        }
    }

    private void initHotfix() {
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) { //debug模式关闭热更新
            return;
        }
        try {
            // The version name goes into the query so the patch lookup is per app version. A
            // NuwaException from init or applyPatch is printed and startup carries on without the
            // patch.
            String url = String.format("https://sapi.shop.example/hotfix/feifan_android.html?app_version=%s", DeviceUtils.getVersionName(
                    this));
                HotFixManager.init(this,
                        HotFixConfig.builder()
                                .url(url)
                                .autoUpdate(false));

            HotFixManager.applyPatch(this);
        } catch (NuwaException e) {
            e.printStackTrace();
        }
    }

    private void initRouter() {
        HBRouter.setup(new String[]{"Main"});
        HBRouter.setScheme("feifan");
    }

    private void initAccount() {
        // Registers "UID" under the alias "mfid"; getUserId in the API config later reads info
        // stored under "UID".
        UserSessionManager.putKeyAlias("UID", "mfid");
        UserSessionManager.setLogoutListener(new UserSessionManager.LogoutListener() {
            @Override
            public void onLogout() {

            }
        });
    }

    private void initLoginCallback() {
        ErrorHandler.setAccountCallback(new ErrorHandler.AccountCallback() {
            @Override
            public void logout() {
                UserSessionManager.logout();
            }

            @Override
            public void login() {
                // Null when no activity has been tracked yet or the last one was collected, and
                // login is then skipped without notice. The cast holds because getContext returns
                // the current Activity.
                Context context = getContext();
                if (context != null) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    IntentUtils.startActivity((Activity) context, intent);
                }
            }

            @Override
            public Context getContext() {
                return FeifanApp.getInstance().getCurrentActivity();
            }

        });
    }

    private void initRemoteConfig() {
        AdsManager.getInstance().setDataSource(new AdsDataSource() {
            @Override
            public String getCachedAds(int type) {
                return null;
            }

            @Override
            public void setConfigTime(long configTime) {
                // 更新config
                String url = "http://sapi.store.example/resource/config/android.html";
                StringRequest request = new StringRequest(url);
                request.setCacheTime(600);
                // Blocking call, so the fetch runs on whatever thread invokes setConfigTime, with
                // a cache time of 600 set on the request.
                String responseStr = request.execute();
                // Parses the body as a flat string map and forwards only its "config" entry. If
                // parsing gives null the existing config stays, and the log flush below runs
                // either way.
                Map<String,String> response = JsonUtils.fromJson(responseStr, new TypeToken<HashMap<String, String>>(){}.getType());
                if (response != null) {
                    ConfigManager.updateConfig(response.get("config"));
                }

                LogUtil.flush();
            }
        });
    }

    private void initDebugMode() {
        LogUtils.logEnabled = DeviceUtils.isDebug();
    }

    private void initNetwork() {
        DnsCache.init(this);
        DnsConfig.Builder builder = DnsConfig.Builder.create();
        builder.appId = "YOUR_DNS_APP_ID";
        builder.secret = "YOUR_DNS_SECRET";
        // The app id and secret must be on the builder before this init reads it.
        DnsConfig.init(this, builder);
        NetManager.init(this, LogUtils.logEnabled);

        BaseApiRequest.setBaseApiConfig(new BaseApiRequest.ApiConfig() {
            @Override
            public String getGatewayUrl() {
                // The key defaults to false, so the plain http gateway is used until remote config
                // supplies true.
                if (ConfigManager.getInstance().getValueForKey("is_use_https", boolean.class, false)) {
                    return "https://api.store.example/route.html?";
                } else {
                    return "http://api.store.example/route.html?";
                }
            }

            @Override
            public String getSession() {
                return UserSessionManager.getSession();
            }

            @Override
            public int getUserId() {
                // Falls back to 0 when no UID is stored, for example before login.
                return UserSessionManager.getIntInfo("UID", 0);
            }

            @Override
            public String getAppName() {
                return "Feifan";
            }

            @Override
            public boolean isSignRequired() {
                return false;
            }
        });

    }

    private void initImageLoader() {
        ImageLoader.init(LogUtils.logEnabled);
    }

    private void initAnalytics() {
        AnalyseManager.getInstance().init(this, new AnalyticsSettings());
    }

    private void initPullToRefresh() {
        PtrConfig.initialize(PtrConfig.newBuilder().setLoadingLayoutCls(FeifanLoadingLayout.class));
    }

    private void initShare() {
        ShareConfig.init(ShareConfig.builder().qqAppId("YOUR_QQ_APP_ID").qqAppKey("YOUR_QQ_APP_KEY").wxAppId("YOUR_WX_APP_ID").siteUrl("http://www.site.example"));
    }

    private void initPush() {
        BBPushManager.start(this);
        GeTuiPushReceiver.setPayloadHandler(new PushMessageHandler());
        AlarmReceiver.setCallback(new NotificationHandler());
    }

    @Override
    public void setToken(String token) {

    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public void setDebugMode(boolean debugMode) {

    }

    @Override
    public void setChannel(String channel) {

    }

    @Override
    public Activity getCurrentActivity() {
        // Null before the first activity is created, or once the referenced activity has been
        // collected.
        return activityRef != null ? activityRef.get() : null;
    }

    private class ActivityLogger implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LogUtils.debug(tag, activity.getLocalClassName() + " onActivityCreated");
            // Also set on create so an activity is tracked even before it reaches onResume.
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            LogUtils.debug(tag, activity.getLocalClassName() + " onActivityStarted");
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Resume moves tracking back to an activity returning to the foreground, for example
            // after the one above it finishes.
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            LogUtils.debug(tag, activity.getLocalClassName() + " onActivityStopped");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LogUtils.debug(tag, activity.getLocalClassName() + " onActivityDestroyed");
        }
    }

}
