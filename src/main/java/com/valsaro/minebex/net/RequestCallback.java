package com.valsaro.minebex.net;

/**
 * 请求回调：onSuccess 或 onError 之后总会调用 onComplete
 */
public interface RequestCallback<T> {

    void onSuccess(T result);

    void onError(Exception e);

    void onComplete();
}
