/*
 * Forwards an HTTP request from the web page and returns the response through the callback, along
 * one of two paths. When url equals AJAX_API_URL_ALIAS, an AjaxRequest built from the query and
 * form objects is sent through ApiBlockRouter. Its text response is returned as a JSON object,
 * else a JSON array, else the raw string. Any other url goes straight to OkHttp: query pairs are
 * URL-encoded onto the url, non-GET methods send the form as an urlencoded body, and the raw body
 * string is returned. Both paths deliver the result asynchronously, after doAction has returned.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridError;
import com.valsaro.minebex.net.ApiBlockRouter;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestCallback;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.okhttp2.NBSOkHttp2Instrumentation;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Desc: 代理http请求，包括普通请求和基于ApiRequest的请求
 */

public class HybridActionAjax implements HybridAction {
    /**
     * When args.url is exactly this string, the request goes to the API server through AjaxRequest
     * instead of a direct OkHttp call.
     */
    public static final String AJAX_API_URL_ALIAS = "<default-api-url>";

    @Override
    public void doAction(JSONObject args, WebView webView, Context context, final ActionCallback callback) {
        // optString yields "" for a missing key, so the isEmpty check catches both an absent and
        // an empty url.
        String url = args.optString("url");
        if (TextUtils.isEmpty(url)) {
            // url是必须参数
            callback.onResult(HybridError.paramError("url"), null);
            return;
        }
        String method;
        if (!TextUtils.isEmpty(args.optString("method"))) {
            // The method is uppercased before comparing, and both paths treat any value other than
            // GET as POST, e.g. "put" becomes "PUT" and is sent as POST.
            method = args.optString("method").toUpperCase();
        } else {
            method = "GET";
        }
        // optJSONObject returns null when the key is missing or is not an object, and both paths
        // then send no parameters of that kind.
        JSONObject query = args.optJSONObject("query");
        JSONObject form = args.optJSONObject("form");
        if (url.equals(AJAX_API_URL_ALIAS)) {
            // 使用 api 服务器
            String apiUrl = args.optString("apiURL");
            try {
                // The constructor throws JSONException when reading a query or form value fails,
                // and that is reported below as a parameter error.
                AjaxRequest ajaxRequest = new AjaxRequest(query, form);
                if (!TextUtils.isEmpty(apiUrl)) {
                    ajaxRequest.setHost(apiUrl);
                }
                if ("GET".equals(method)) {
                    ajaxRequest.setRequestType(NetRequest.RequestType.GET);
                } else {
                    ajaxRequest.setRequestType(NetRequest.RequestType.POST);
                }
                ajaxRequest.setRequestListener(new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // Parsing is tried as an object, then as an array, then the text is passed
                        // raw. For example, "[1,2]" fails as an object and succeeds as an array,
                        // while "ok" is returned as a plain string.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                callback.onResult(null, NBSJSONObjectInstrumentation.init(response));
                            } catch (JSONException e) {
                                try {
                                    callback.onResult(null, NBSJSONArrayInstrumentation.init(response));
                                } catch (JSONException ee) {
                                    callback.onResult(null, response);
                                }
                            }
                        } else {
                            callback.onResult(null, response);
                        }
                    }

                    // Nothing is done here because onSuccess and onError already deliver the
                    // result.
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Exception e) {
                        // Failures use error code 1, with the exception text appended to the
                        // message.
                        callback.onResult(new HybridError(1, "failed, " + e.toString()), null);
                    }
                });
                // The request is handed off here and doAction returns at once; the listener above
                // delivers the result later.
                ApiBlockRouter.sendUnlessBlocked(ajaxRequest);
            } catch (JSONException e) {
                // query or form, must be Dict
                callback.onResult(HybridError.paramError("query or form, must be Dict"), null);
            }
            // This return keeps the API-alias request from also falling through to the direct
            // OkHttp path.
            return;
        }

        Request.Builder reqBuilder = new Request.Builder();
        StringBuilder querySb = new StringBuilder();
        if (query != null) {
            Iterator<String> ite = query.keys();
            if (ite.hasNext()) {
                if (!url.contains("?")) {
                    url = url + "?";
                } else {
                    url = url + "&";
                }
            }
            while (ite.hasNext()) {
                String key = ite.next();
                try {
                    // String.valueOf turns numbers and booleans into text, and both the key and
                    // the value are then URL-encoded as UTF-8.
                    String value = String.valueOf(query.get(key));
                    querySb.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
                    // hasNext is checked after reading the current key, so "&" goes only between
                    // pairs.
                    if (ite.hasNext()) {
                        querySb.append("&");
                    }
                } catch (JSONException e) {
                    // A pair that fails to read or encode is left out, and the request is still
                    // sent.
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        reqBuilder = reqBuilder.url(url + querySb.toString());
        // A GET carries no body, so any form argument is ignored.
        if (method.equals("GET")) {
            reqBuilder.get();
        } else {
            StringBuilder sb = new StringBuilder();
            if (form != null) {
                Iterator<String> ite = form.keys();
                while (ite.hasNext()) {
                    String key = ite.next();
                    try {
                        String value = String.valueOf(form.get(key));
                        sb.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
                        if (ite.hasNext()) {
                            sb.append("&");
                        }
                    } catch (Exception e) {
                        callback.onResult(HybridError.defaultError(), null);
                    }
                }
            }
            // The body is the key=value pairs joined by "&". For example, {a:"x y"} becomes
            // "a=x+y" because URLEncoder encodes a space as "+". An empty or missing form still
            // sends a POST with an empty body.
            MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
            RequestBody formBody = RequestBody.create(mediaType, sb.toString());
            reqBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded");
            reqBuilder.post(formBody);
        }
        // A new client is created for every direct request.
        OkHttpClient client = new OkHttpClient();
        // reqBuilder and client are never null here, so the instanceof tests always choose the
        // instrumentation wrappers for build and newCall.
        Request request = !(reqBuilder instanceof Request.Builder) ? reqBuilder.build()
                : NBSOkHttp2Instrumentation.build(reqBuilder);
        Call call = !(client instanceof OkHttpClient) ? client.newCall(request)
                : NBSOkHttp2Instrumentation.newCall(client, request);
        // enqueue does not block, and OkHttp calls these methods on its own worker thread, not on
        // the UI thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
                // Network failures report code 1 with only "failed" and no detail.
                callback.onResult(new HybridError(1, "failed"), null);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // 没有对HTTP error（如403,404 等）进行判断
                String resp = response.body().string();
                // The body is returned as a raw string, with no JSON parsing as on the API path.
                callback.onResult(null, resp);
            }
        });
    }

    /**
     * Adapts the page's query and form objects into the parameter maps of BaseApiRequest, and
     * allows the host to be overridden.
     */
    private class AjaxRequest extends BaseApiRequest<String> {
        private String host;

        /**
         * Both maps are always created, so a null query or form leaves them empty. A query key
         * named "method" becomes the API method and is not sent as a URL parameter. For example,
         * {method:"x.y", id:3} sets the API method to "x.y" and mUrlParams to {id:"3"}.
         */
        AjaxRequest(JSONObject query, JSONObject form) throws JSONException {
            mUrlParams = new HashMap<>();
            if (query != null) {
                Iterator<String> ite = query.keys();
                while (ite.hasNext()) {
                    String key = ite.next();
                    String value = String.valueOf(query.get(key));
                    if (key.equals("method")) {
                        setApiMethod(value);
                    } else {
                        mUrlParams.put(key, value);
                    }
                }
            }

            mEntityParams = new HashMap<>();
            if (form != null) {
                Iterator<String> ite = form.keys();
                while (ite.hasNext()) {
                    String key = ite.next();
                    // Form values are read with getString, while query values above use
                    // String.valueOf.
                    String value = form.getString(key);
                    mEntityParams.put(key, value);
                }
            }
        }

        public void setHost(String host) {
            this.host = host;
        }

        @Override
        protected String getHost() {
            // A null or empty host falls back to the default host of the superclass.
            return TextUtils.isEmpty(host) ? super.getHost() : host;
        }
    }
}
