package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.net.RequestCallback;

/**
 * 请求回调的基类，供以匿名类写成的监听器继承
 */
public abstract class SimpleListener<T> implements RequestCallback<T> {
}
