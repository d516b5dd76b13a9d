/*
 * Configures the analytics library: where events are stored, how they become JSON and are encoded,
 * which common properties each event gets, which event types trigger side effects, and how a batch
 * is posted. One flag, LogUtils.logEnabled, drives two choices together. With it on, uploads go to
 * the test endpoint and payloads stay plain JSON. With it off, uploads go to the other endpoint
 * and payloads are DES-encrypted and Base64-encoded. The static pendingUid lets a user id reach
 * the properties once before the session holds one.
 */
package com.obterel.feifan.analytics;

import android.text.TextUtils;
import android.util.Base64;

import com.minebex.common.analyse.AnalyseSettings;
import com.minebex.common.analyse.bean.Event;
import com.minebex.common.analyse.event.EventCodec;
import com.minebex.common.analyse.event.EventInterceptor;
import com.minebex.common.analyse.event.PropertiesProvider;
import com.obterel.feifan.FeifanApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.event.SysStopEvent;
import com.valsaro.minebex.netlibrary.NetManager;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.DirectoryUtils;
import com.valsaro.minebex.utils.LogUtil;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.TimeSync;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.squareup.okhttp.Response;

import java.io.File;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 数据统计配置
 */
public class AnalyticsSettings implements AnalyseSettings {
    /**
     * One-shot fallback user id. CommonPropertiesProvider uses it only while the session UID is 0,
     * then resets it to 0, so each assignment tags at most one properties map.
     */
    public static int pendingUid;

    public AnalyticsSettings() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int uploadEvents(String eventData) {
        // Stays 0 unless a response arrives and is successful, so 0 covers a null response, an
        // HTTP failure and any thrown exception, including one from getBytes.
        int code = 0;

        try {
            NetRequest request = new NetRequest();
            // The same flag that makes encodeString skip encryption picks the test endpoint here.
            if (LogUtils.logEnabled) {
                request.url("http://collector.example/app_test.gif");
            } else {
                request.url("http://collector.example/m3.gif");
            }
            request.addHeader("Content-Type", "application/x-www-form-urlencoded");

            request.type(NetRequest.RequestType.POST);

            request.body(eventData.getBytes("UTF-8"));

            Response response = NetManager.execute(request);

            if (response != null && response.isSuccessful()) {
                code = response.code();
            }
        } catch (Exception e) {
        }
        return code;
    }

    @Override
    public List<PropertiesProvider> getPropertiesProviders() {
        List<PropertiesProvider> providers = new ArrayList<>();
        providers.add(new CommonPropertiesProvider());
        return providers;
    }

    @Override
    public EventCodec getCodec() {
        return new JsonSerializer();
    }

    @Override
    public List<EventInterceptor> getInterceptors() {
        List<EventInterceptor> interceptors = new ArrayList<>();
        interceptors.add(new EventFilter());
        return interceptors;
    }

    @Override
    public String getEventDirectory() {
        // Events are kept in the app's "log" directory, resolved through DirectoryUtils against
        // the app context.
        return getLogDirectory();
    }

    public static String getLogDirectory() {
        File file = DirectoryUtils.getDirectory(FeifanApp.getContext(), "log");
        return file.getAbsolutePath();
    }

    @Override
    public String getUploadConfigUrl() {
        return ConfigManager.getInstance().getUploadConfigUrl();
    }

    static class JsonSerializer implements EventCodec {

        private Gson gson;

        {
            gson = new Gson();
        }

        @Override
        public String serialize(Object event) {
            return gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, event) : gson.toJson(event);
        }

        @Override
        public Map<String, Object> parseMap(String event) {
            // The anonymous TypeToken subclass captures the generic Map<String, Object> type,
            // which a plain class literal cannot express.
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();

            return gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, event, type) : gson.fromJson(event, type);
        }

        @Override
        public String encodeString(String json) {
            // When logging is off, the JSON goes through desEncrypt, which returns an empty string
            // if encryption fails. With logging on, the JSON passes through unchanged.
            if (!LogUtils.logEnabled) {
                // 线上环境编码
                return desEncrypt(json, "YOUR_DES_KEY");
            }
            return json;
        }
    }

    static class EventFilter implements EventInterceptor {

        @Override
        public boolean intercept(Event event) {
            String type = event.getEventType();
            // login and logout are logged and make intercept return true. sys_start starts an
            // asynchronous server time fetch and sys_stop posts a SysStopEvent on the default
            // EventBus, yet both of these, like every other type, return false.
            if (TextUtils.equals(type, "login")) {
                LogUtil.log("login " + event.getKv());
                return true;
            } else if (TextUtils.equals(type, "logout")) {
                LogUtil.log("logout");
                return true;
            } else if (TextUtils.equals(type, "sys_start")) {
                TimeSync.fetchServerTimeAsync();
            } else if (TextUtils.equals(type, "sys_stop")) {
                de.greenrobot.event.EventBus.getDefault().post(new SysStopEvent());
            }
            return false;
        }
    }

    static class CommonPropertiesProvider implements PropertiesProvider {

        @Override
        public void putProperties(Map<String, Object> properties) {
            properties.put("appnm", "feifan");
            properties.put("device_id", DeviceUtils.getDeviceId(FeifanApp.getContext()));
            properties.put("channel", DeviceUtils.getChannel(FeifanApp.getContext()));
            properties.put("version_name", DeviceUtils.getVersionName(FeifanApp.getContext()));
            // Example: with session UID 0 and pendingUid 42, uid 42 is put and pendingUid is
            // cleared, so the next call adds no uid. A nonzero session UID wins and leaves
            // pendingUid untouched.
            int uid = UserSessionManager.getIntInfo("UID", 0);
            if (uid != 0) {
                properties.put("uid", uid);
            } else if (pendingUid != 0) {
                properties.put("uid", pendingUid);
                pendingUid = 0;
            }
        }
    }

    public static String desEncrypt(String str, String key) {
        String result = "";
        try {
            SecureRandom sr = new SecureRandom();
            // DESKeySpec reads the first 8 bytes of the key and throws if there are fewer. Both
            // the key and the input are converted to bytes with the platform default charset.
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);
            // A bare "DES" transformation leaves the mode and padding to the provider default.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
            byte[] bt = cipher.doFinal(str.getBytes());
            // Base64.DEFAULT adds line breaks, including a trailing newline. Any exception is
            // printed and the empty string is returned.
            result = new String(Base64.encode(bt, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
