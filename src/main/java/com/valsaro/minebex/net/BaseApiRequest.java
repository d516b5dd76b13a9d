/*
 * Base for typed API requests: build() picks a URL (debug mock, REST with A/B and preview
 * parameters, or a signed gateway URL), may swap the host for beta, test or HTTP-DNS setups, then
 * sets headers, cache tag, cache time and body. Replies reach deliverResponse, which refreshes the
 * block map read by ApiBlockRouter and either parses content into the subclass's type argument for
 * the listener or routes it to deliverError. A verify reply parks the request in a static slot
 * that the main-thread handler can resend. URL and cache key are computed once, so parameters must
 * be set before build.
 */
package com.valsaro.minebex.net;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.netlibrary.NetManager;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtil;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.TimeSync;
import com.valsaro.dns.dnscache.DnsCache;
import com.valsaro.dns.dnscache.DnsRecord;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * API请求对象的基类
 */
@SuppressWarnings("unchecked")
public class BaseApiRequest<T> extends NetRequest implements DataRequest<T>  {

    /**
     * Base REST host; the path constants below extend it, and generateRestUrl swaps this prefix
     * for another host when A/B or preview parameters are added.
     */
    protected final String REST_HOST = "http://sapi.mall.example";
    protected final String REST_HOST_MARTSHOW_TUAN = REST_HOST + "/martshow/tuan";
    protected final String REST_HOST_MARTSHOW_GROUP = REST_HOST + "/martshow/group";
    protected final String REST_HOST_MARTSHOW = REST_HOST + "/martshow";
    protected final String REST_HOST_ITEM = REST_HOST + "/item";
    protected final String REST_HOST_TUAN = REST_HOST + "/tuan";
    protected final String REST_HOST_NEW_TUAN = REST_HOST + "/martgoods/tuan";
    protected final String REST_HOST_YOUPIN = REST_HOST + "/youpin";
    protected final String REST_HOST_OVERSEA = REST_HOST + "/oversea";
    protected final String REST_HOST_BIGBRAND_ONLINE = REST_HOST + "/bigbrand";
    protected final String REST_HOST_BIGBRAND_TOMORROW = REST_HOST + "/bigbrand/tomorrow";
    protected final String REST_HOST_OVERSEA_BRAND = REST_HOST + "/oversea/brand";
    protected final String REST_HOST_OVERSEA_BRAND_ITEM = REST_HOST + "/oversea/brand/item/v2";
    protected final String REST_HOST_OVERSEA_PROMOTION = REST_HOST + "/oversea/promotion";
    protected final String REST_HOST_DAILY_TEN = REST_HOST + "/item/dailyten";
    //海外购搜索接口
    protected final String REST_HOST_OVERSEA_SEARCH = REST_HOST + "/oversea/search";

    protected final String REST_HOST_MORE_OVERSEA_BRAND = REST_HOST + "/oversea/all_brand";

    //匹配debug库的mock的url
    private final String REST_HOST_DEBUG_MOCK = "http://fed.mall.example/proxy?mock=";

    /**
     * Values for mApiType: 0 builds a signed gateway URL, 1 asks getRestUrl for a REST URL.
     */
    public static final int GATEWAY_API = 0;
    public static final int REST_GET_API = 1;

    protected final String REST_HOST_NEWFASHION = REST_HOST + "/martshow/mart_new_arrival";
    protected final String REST_HOST_TUAN_SEARCH_BY_TAG = REST_HOST + "/tuan/search_by_tag";
    protected final String REST_HOST_HOTFIX = REST_HOST + "/hotfix/shop_android.html?app_version=%s";
    protected final String REST_HOST_RECOM = REST_HOST + "/item/detail_recom";
    protected final String REST_HOST_GOODSMIX = REST_HOST + "/martshow/nynj";

    public RequestCallback<T> mRequestListener;
    protected Map<String, Object> mUrlParams;
    protected Map<String, Object> mEntityParams;

    private String mUrl;
    /**
     * Built once by getCacheKey and then kept; it is also used as the request tag.
     */
    private String mCacheKey;

    public boolean isPrintDebugLog = false;

    /**
     * Passed to cacheTime in build; it stays 0 unless setCacheTime gets a nonzero value.
     */
    private int mCacheTime;
    String mApiMethod;
    private boolean mIsMock;
    private boolean mUseCacheIfNetError = true;
    private int mApiType = GATEWAY_API;
    private RequestType mRequestType = RequestType.GET;

    private int mLoadingType = 0;

    private String mAnnotationName;
    /**
     * Default config used until setBaseApiConfig replaces it: gateway over HTTPS when the config
     * manager says so, session from preferences, user id 0 when no one is logged in, and signing
     * on.
     */
    private static ApiConfig sConfig = new ApiConfig() {
        @Override
        public String getGatewayUrl() {
            return ConfigManager.getInstance().isUseHttps() ? "https://api.mall.example/gateway/route" : "http://api.mall.example/gateway/route";
        }

        @Override
        public String getSession() {
            return PreferenceUtils.getString(AppHolder.getApplication(), "minebex_pref_session");
        }

        @Override
        public int getUserId() {
            MinebexUserInfo user = UserSessionManager.getUserInfo();
            return user == null ? 0 : user.mUId;
        }

        @Override
        public String getAppName() {
            return "Shop";
        }

        @Override
        public boolean isSignRequired() {
            return true;
        }
    };

    /**
     * Single static slot for a request held while the verify dialog is open; only one can wait at
     * a time, and a newer one overwrites it.
     */
    private static BaseApiRequest reSendRequest;
    /**
     * Runs on the main thread. Message 0 opens the verify dialog with the error data as JSON;
     * message 1 with arg1 equal to 1 resends the parked request with its finished flag reset, and
     * any message 1 empties the slot.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Intent intent = IntentUtils.verifyDialogIntent(AppHolder.getApplication());
                    intent.putExtra("data", JsonUtils.toJson(msg.obj));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppHolder.getApplication().startActivity(intent);
                    break;
                case 1:
                    if (msg.arg1 == 1 && reSendRequest != null) {
                        reSendRequest.isFinished = false;
                        reSendRequest.clearListenerOnFinish = true;
                        ApiBlockRouter.sendUnlessBlocked(reSendRequest);
                    }
                    reSendRequest = null;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 是否需要回掉后置空
     */
    private boolean clearListenerOnFinish = true;

    public BaseApiRequest() {
        mUrlParams = new HashMap<>();
        mEntityParams = new HashMap<>();
    }


    /**
     * 打印日志
     */
    public final void showDebugLog() {
        isPrintDebugLog = true;
    }

    /**
     * Computes the URL on the first call and keeps it, so later changes to parameters, type or
     * method do not change it. Mock mode needs logging, the mock flag and a method name, and it
     * forces GET. An encoding failure leaves mUrl empty, so the next call tries again.
     */
    protected String getUrl() {
        if (TextUtils.isEmpty(mUrl)) {

            if (LogUtils.logEnabled && mIsMock && !TextUtils.isEmpty(mApiMethod)) {
                setRequestType(RequestType.GET);
                String proxyJson =
                        "{\n" +
                                "    \"author\": \"shop_android\",\n" +
                                "    \"url\": \"" + mApiMethod + "\"\n" +
                                "}";
                try {
                    mUrl = REST_HOST_DEBUG_MOCK + URLEncoder.encode(proxyJson, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
            } else if (mApiType == REST_GET_API) {
                mUrl = generateRestUrl();
            } else {
                mUrl = generateGateUrl();
            }
        }

        return mUrl;
    }

    /**
     * Starts from getRestUrl and, for a logged-in user with a nonzero id, checks the A/B rule
     * whose method matches this request. Example: user 1234 with ab_test_mode 0 gives modulus 100
     * and bucket 34; with modes [20, 50], 20 < 34 < 50, so the DES-encrypted id is appended. A
     * bucket equal to either bound gets no id.
     */
    private String generateRestUrl() {
        String abId = null;
        int userId = sConfig.getUserId();
        String url = getRestUrl();
        if (UserSessionManager.isLoggedIn() && !TextUtils.isEmpty(mApiMethod) && userId != 0) {
            List<AbTest> abTests = ConfigManager.getInstance().getAbTest();
            if (abTests != null) {
                for (AbTest abTest : abTests) {
                    if (TextUtils.equals(mApiMethod, abTest.method)) {
                        if (abTest.modes != null && abTest.modes.length == 2) {
                            int start = abTest.modes[0];
                            int end = abTest.modes[1];
                            int modulus = abTest.ab_test_mode == 0 ? 100 : abTest.ab_test_mode;
                            int bucket = userId % modulus;
                            if (bucket > start && bucket < end) {
                                String uid = String.valueOf(userId);
                                String desEncrypt = SecurityUtils.desEncrypt(uid);
                                abId = url.contains("?") ? "&id=" + desEncrypt : "?id=" + desEncrypt;
                            }
                        }
                        // Only the first rule that matches the method is checked, whether or not
                        // the user falls in its range.
                        break;
                    }
                }
            }
        }

        // Adding the id, or a preview time below, also moves the URL from the base host to the
        // alternate data host, but only when it starts with the base host.
        if (!TextUtils.isEmpty(abId)) {
            url = url + abId;
            if (url.startsWith(REST_HOST)) {
                url = url.replace(REST_HOST, "http://dsapi.mall.example");
            }
        }

        // A stored preview time above 0 is appended as preview, using ? or & depending on whether
        // the URL already has a query.
        if (PreferenceUtils.getLong(AppHolder.getApplication(), "ads_preview_time", 0) > 0) {
            url += url.contains("?") ? "&preview=" + PreferenceUtils.getLong(AppHolder.getApplication(), "ads_preview_time", 0) : "?preview=" + PreferenceUtils.getLong(AppHolder.getApplication(), "ads_preview_time", 0);
            if (url.startsWith(REST_HOST)) {
                url = url.replace(REST_HOST, "http://dsapi.mall.example");
            }
        }
        return url;
    }

    /**
     * Collects method, URL parameters, session, timestamp and client info, then signs them. The
     * uppercase MD5 of the built query is added as sign last, so sign is not part of what it
     * covers and every other parameter must be in before it.
     */
    private String generateGateUrl() {
        QueryParams queryParams = new QueryParams();

        queryParams.put("method", mApiMethod);
        if (LogUtils.xdebugEnabled) {
            queryParams.put("XDEBUG_SESSION_START", "PHPSTORM");
        }

        if (mUrlParams != null && !mUrlParams.isEmpty()) {
            for (Map.Entry<String, Object> entry : mUrlParams.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                queryParams.put(String.valueOf(key), String.valueOf(value));
            }
        }

        String session = sConfig.getSession();
        if (!TextUtils.equals(session, "")) {
            queryParams.put("session", session);
        }

        String timestamp = "";
        try {
            // Multiplies by 1000 and keeps the first 10 digits, e.g. 1234567890 becomes
            // 1234567890000 and then 1234567890. A shorter string makes substring throw, and the
            // timestamp is then left out.
            timestamp = String.valueOf(TimeSync.elapsedSince(0) * 1000).substring(0, 10);
            queryParams.put("timestamp", timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        queryParams.put("client_info", DeviceUtils.getClientInfo());

        // 生成签名
        String query = queryParams.build(true);
        try {
            String sign = SecurityUtils.md5(query, true).toUpperCase();
            queryParams.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return urlWithQueryString(getHost(), queryParams);

    }

    protected String getHost() {
        return sConfig.getGatewayUrl();
    }

    /**
     * Appends the parameters with ? when the URL has no query yet, otherwise with &.
     */
    private String urlWithQueryString(String url, QueryParams params) {
        if (params != null) {
            String paramString = params.build(false);
            if (!url.contains("?")) {
                url += ("?" + paramString);
            } else {
                url += ("&" + paramString);
            }
        }

        return url;
    }

    /**
     * Subclasses that use REST_GET_API override this to give their endpoint; it also seeds the
     * REST cache key.
     */
    protected String getRestUrl() {
        return REST_HOST;
    }

    /**
     * REST：getRestUrl的hashCode + 参数值组合
     * Gateway: apiMethod + 参数值组合
     */
    public String getCacheKey() {
        // Only values are appended, in the map's iteration order, e.g. method a.b with page=1
        // gives a.b_1. The key is kept after the first call, so parameters added later do not
        // change it.
        if (TextUtils.isEmpty(mCacheKey)) {
            StringBuilder keyBuilder = new StringBuilder(mApiType == REST_GET_API ? String.valueOf(getRestUrl().hashCode()) : mApiMethod);
            if (mUrlParams != null) {
                for (Map.Entry<String, Object> entry : mUrlParams.entrySet()) {
                    Object value = entry.getValue();
                    keyBuilder.append("_").append(value);
                }
            }
            mCacheKey = keyBuilder.toString();
        }
        return mCacheKey;
    }

    public BaseApiRequest setUseCacheIfNetError(boolean use) {
        mUseCacheIfNetError = use;
        return this;
    }

    /**
     * 设置缓存过期时间
     */
    public BaseApiRequest setCacheTime(int cacheTime) {
        // 0 is ignored, so a cache time once set cannot be set back to 0 through this method.
        if (cacheTime != 0) {
            mCacheTime = cacheTime;
        }
        return this;
    }

    /**
     * 设置API method name
     */
    public BaseApiRequest setApiMethod(String method) {
        mApiMethod = method;
        return this;
    }

    protected BaseApiRequest setApiType(int type) {
        mApiType = type;
        return this;
    }

    protected BaseApiRequest setMock(boolean isMock) {
        mIsMock = isMock;
        return this;
    }

    private void setMsgPack() {
        // Gateway requests only: adds format=msgpack to the URL parameters, which reaches the URL
        // and cache key only if getUrl and getCacheKey have not been called yet.
        if (ConfigManager.getInstance().enableMsgPack() && mApiType == GATEWAY_API) {
            useMsgPack = true;
            mUrlParams.put("format", "msgpack");
        }
    }

    public final void setRequestType(RequestType type) {
        mRequestType = type;
    }

    @Override
    public Request build() {
        setMsgPack();
        addHeader("User-Agent", String.format(sConfig.getAppName() + "/%s (Android)", DeviceUtils.getVersionName(AppHolder.getApplication())));

        // beta环境优先
        if (!TextUtils.isEmpty(LogUtils.betaEnv)) {
            if (LogUtils.keepApiHost) {
                url(getUrl());
            } else {
                // betaEnv must be an integer string here or parseInt throws; 2 picks one fixed
                // address and any other value picks the other.
                if ((Integer.parseInt(LogUtils.betaEnv)) == 2) {
                    url(handleUrl(getUrl(), "203.0.113.12"));
                } else {
                    url(handleUrl(getUrl(), "203.0.113.68"));
                }
            }

            addHeader("Cookie", "HX-BETA=" + LogUtils.betaEnv);
        } else {
            if (!TextUtils.isEmpty(LogUtils.testServerHost)) {
                // 测试服务器
                if (LogUtils.keepApiHost) {
                    url(getUrl());
                } else {
                    url(handleUrl(getUrl(), LogUtils.testServerHost));
                }
            } else {
                // 按配置决定是否使用HttpDns解析
                if (ConfigManager.getInstance().getDnsType() == 0) {
                    url(getUrl());
                } else {
                    // With HTTP-DNS on, the first cached record gives the URL and the Host header;
                    // with no records the plain URL is used.
                    DnsRecord[] dnsRecords = DnsCache.getInstance().getDnsRecords(getUrl());
                    if (dnsRecords != null) {
                        DnsRecord dnsRecord = dnsRecords[0];
                        url(dnsRecord.url);
                        addHeader("host", dnsRecord.host);

                    } else {
                        url(getUrl());
                    }
                }
            }
        }

        tag(getCacheKey());
        cacheTime(mCacheTime);

        // GET sends no body; POST, PUT and DELETE send mEntityParams as a form body.
        switch (mRequestType) {
            case GET:
                break;
            case POST:
                type(RequestType.POST);
                addHeader("Content-Type", "application/x-www-form-urlencoded");
                buildPostBody();
                break;
            case PUT:
                type(RequestType.PUT);
                addHeader("Content-Type", "application/x-www-form-urlencoded");
                buildPostBody();
                break;
            case DELETE:
                type(RequestType.DELETE);
                addHeader("Content-Type", "application/x-www-form-urlencoded");
                buildPostBody();
                break;
            default:
                break;
        }

        if (mUseCacheIfNetError) {
            loadCacheIfNetError();
        }
        return super.build();
    }

    /**
     * Keeps the original host name in the Host header and replaces only the URL's authority with
     * the given host, leaving scheme, path and query unchanged.
     */
    private String handleUrl(String url, String host) {
        Uri uri = Uri.parse(url);
        addHeader("host", uri.getHost());
        return uri.buildUpon().encodedAuthority(host).toString();
    }

    protected void buildPostBody() {
        body(mEntityParams);
    }


    @Override
    public void deliverResponse(Response response, String content) {
        String blockList = response.header("block_list");
        if (!TextUtils.isEmpty(content)) {
            if (isPrintDebugLog) {
                com.orhanobut.logger.Logger.t("jsonlog").d(getUrl(), new Object[0]);
                com.orhanobut.logger.Logger.t("jsonlog").json(content);
            }
        }

        if (!TextUtils.isEmpty(blockList)) {
            Type type = new TypeToken<Map<String, ApiBlock>>() {
            }.getType();
            ApiBlockRouter.blocks = JsonUtils.fromJson(blockList, type);
        }

        if (!TextUtils.isEmpty(content)) {
            LogUtils.debug("response", content);
            ApiError apiError;
            try {
                apiError = JsonUtils.fromJson(content, ApiError.class);
                if (apiError == null) {
                    return;
                }
            } catch (JsonParseException jpe) {
                deliverError(jpe);
                return;
            }

            if ("200".equals(apiError.err_code) && sConfig.isSignRequired()) {
                CodeData codeData = JsonUtils.fromJson(content, CodeData.class);
                if (codeData.mErrorData != null) {
                    // Marked finished with its listener kept, so the handler can resend it later
                    // with the same callback.
                    reSendRequest = this;
                    reSendRequest.isFinished = true;
                    reSendRequest.clearListenerOnFinish = false;
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = codeData.mErrorData;
                    // Drops a pending dialog message so only the latest error data is shown.
                    handler.removeMessages(0);
                    handler.sendMessage(msg);
                    return;
                }
            }

            if (!TextUtils.isEmpty(apiError.err_code)) {
                deliverError(apiError);
            } else {
                try {
                    deliverResponse(jsonParse(content));
                } catch (JsonParseException jpe) {
                    deliverError(jpe);
                }
            }
        }
    }

    @Override
    public void deliverError(Exception e) {
        try {
            // 打印调试日志，方便出错时调试
            LogUtil.log(getCacheKey() + " "
                    + e.getLocalizedMessage()
            );
            if (mRequestListener != null) {
                mRequestListener.onError(e);
            }

            if (mRequestListener != null) {
                mRequestListener.onComplete();
            }

            uploadException(getUrl(), e);

        } catch (Exception ex) {
            LogUtil.log(getCacheKey() + " "
                    + ex.getLocalizedMessage());
            ErrorHandler.handleError(ex);
        }
    }

    /**
     * Reports only when the URL and exception are present and the device is online, and only for
     * IOExceptions that are not ApiError, sending the URL and message as a kUrlLoadFailed event.
     */
    private void uploadException(String url, final Exception exception) {
        // 如果没有网络，就不用上传了
        if (TextUtils.isEmpty(url) || exception == null || !NetworkUtils.isNetworkConnected(AppHolder.getApplication())) {
            return;
        }
        // 只统计网络异常，业务异常不统计
        if (exception instanceof IOException) {
            if (!(exception instanceof ApiError)) {
                String params = url + " " + exception.getMessage();
                MobclickAgent.onEvent(AppHolder.getApplication(), "kUrlLoadFailed", params);
            }

        }
    }

    /**
     * Calls onSuccess and then onComplete; an exception from the listener is logged and handled
     * rather than rethrown.
     */
    public void deliverResponse(T response) {
        try {
            if (mRequestListener != null) {
                mRequestListener.onSuccess(response);
            }

            if (mRequestListener != null) {
                mRequestListener.onComplete();
            }

        } catch (Exception e) {
            LogUtil.log(getCacheKey() + " "
                    + e.getLocalizedMessage());
            ErrorHandler.handleError(e);
        }
    }

    /**
     * When T is String the raw content is returned without parsing; otherwise the JSON is read
     * into the type found by getType.
     */
    protected T jsonParse(String content) {
        Type type = getType();
        T t;
        if (type != String.class) {
            t = JsonUtils.fromJson(content, type);
        } else {
            t = (T) content;
        }

        return t;
    }

    /**
     * Reads T from the direct superclass, so it works only for a subclass declared with a type
     * argument, e.g. extends BaseApiRequest<Foo> gives Foo; a plain instance or a raw subclass
     * throws.
     */
    public Type getType() {
        Type superClass = getClass().getGenericSuperclass();
        if (superClass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterizedType = (ParameterizedType) superClass;

        return parameterizedType.getActualTypeArguments()[0];
    }

    /**
     * Replaces the shared config for every request built afterwards.
     */
    public static void setBaseApiConfig(ApiConfig config) {
        sConfig = config;
    }

    @Override
    public boolean needCancelLast() {
        return false;
    }

    @Override
    public int getLoadingType() {
        return mLoadingType;
    }

    @Override
    public void setLoadingType(int loadingType) {
        mLoadingType = loadingType;
    }

    @Override
    public String getLoadingText() {
        return "加载中...";
    }

    public void setCallBackAnnotation(String annotation) {
        mAnnotationName = annotation;
    }

    @Override
    public String getCallBackAnnotation() {
        return TextUtils.isEmpty(mAnnotationName) ? getClass().getSimpleName() : mAnnotationName;
    }

    @Override
    public void finish() {
        // Normally drops the listener when the request ends; a request parked for resend keeps it.
        if (clearListenerOnFinish) {
            mRequestListener = null;
        }
        super.finish();
    }

    @Override
    public BaseApiRequest setRequestListener(RequestCallback<T> listener) {
        mRequestListener = listener;
        return this;
    }

    @Override
    public RequestCallback getRequestListener() {
        return mRequestListener;
    }

    @Override
    public String getTag() {
        return getCacheKey();
    }

    /**
     * Runs the request synchronously and parses the body into T, returning null on a failed
     * response or a read error; it does not go through ApiBlockRouter, and the listener is not
     * called here.
     */
    public T execute() {
        T t = null;
        Response response = NetManager.execute(this);
        if (response != null && response.isSuccessful()) {
            try {
                t = jsonParse(response.body().string());
            } catch (IOException e) {
            }
        }

        return t;
    }

    /**
     * Source of gateway URL, session, user id, app name and signing flag; the app name starts the
     * User-Agent header.
     */
    public interface ApiConfig {
        String getGatewayUrl();

        String getSession();

        int getUserId();

        String getAppName();

        boolean isSignRequired();
    }

}
