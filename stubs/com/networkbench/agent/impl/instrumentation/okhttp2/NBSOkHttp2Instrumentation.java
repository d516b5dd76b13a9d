// Stand-in for the NetworkBench APM agent (com.networkbench.agent.impl.instrumentation): hands each call on to okhttp 2.
package com.networkbench.agent.impl.instrumentation.okhttp2;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

/**
 * Hands each call straight to okhttp 2; newBuilder returns its builder unchanged.
 */
public class NBSOkHttp2Instrumentation {

    private NBSOkHttp2Instrumentation() {
    }

    public static Request build(Request.Builder builder) {
        return builder.build();
    }

    public static Call newCall(OkHttpClient client, Request request) {
        return client.newCall(request);
    }

    public static Response.Builder newBuilder(Response.Builder builder) {
        return builder;
    }

    public static Response.Builder body(Response.Builder builder, ResponseBody body) {
        return builder.body(body);
    }
}
