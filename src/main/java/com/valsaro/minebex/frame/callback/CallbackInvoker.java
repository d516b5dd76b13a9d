/*
 * Dispatches a request's outcome to a host object by reflection. Each of the three methods scans
 * the host's public methods, including inherited ones, for one that carries the matching callback
 * annotation and whose key equals the request's callback key. It calls the first match and stops.
 * The result and error dispatchers pass one argument; the completion dispatcher passes none. Any
 * reflection failure is caught and dropped, including an exception thrown by the callback itself
 * or a null host, so callers never see it.
 */
package com.valsaro.minebex.frame.callback;

import android.text.TextUtils;

import com.valsaro.minebex.frame.DataRequest;

import java.lang.reflect.Method;

public class CallbackInvoker {

    public static <T> void invokeResultCallback(Object host, DataRequest dataRequest, T result) {
        try {
            Class hostClass = host.getClass();
            // getMethods() returns methods in no fixed order, so if two methods share an
            // annotation and key, which one runs is not fixed.
            for (Method method : hostClass.getMethods()) {
                if (method.isAnnotationPresent(ResultCallback.class)) {
                    ResultCallback callbackAnnotation = method
                            .getAnnotation(ResultCallback.class);
                    // Annotation keys can never be null, so a request whose callback key is null
                    // matches no method.
                    if (!TextUtils.equals(callbackAnnotation.key(),
                            dataRequest.getCallBackAnnotation())) {
                        continue;
                    }
                    // An argument the method cannot accept raises IllegalArgumentException. That
                    // ends the whole scan in the catch block rather than trying later methods.
                    method.invoke(host, new Object[]{result});
                    break;
                }
            }
        } catch (Exception e) {
            // 忽略反射调用失败
        }
    }

    public static void invokeErrorCallback(Object host, DataRequest dataRequest, Exception exception) {
        try {
            Class hostClass = host.getClass();
            for (Method method : hostClass.getMethods()) {
                if (method.isAnnotationPresent(ErrorCallback.class)) {
                    ErrorCallback errorCallback = method
                            .getAnnotation(ErrorCallback.class);
                    if (!TextUtils.equals(errorCallback.key(),
                            dataRequest.getCallBackAnnotation())) {
                        continue;
                    }
                    method.invoke(host, new Object[]{exception});
                    break;
                }
            }
        } catch (Exception e) {
            // 忽略反射调用失败
        }
    }

    public static void invokeCompleteCallback(Object host, DataRequest dataRequest) {
        try {
            Class hostClass = host.getClass();
            for (Method method : hostClass.getMethods()) {
                if (method.isAnnotationPresent(CompleteCallback.class)) {
                    CompleteCallback completeCallback = method
                            .getAnnotation(CompleteCallback.class);
                    if (!TextUtils.equals(completeCallback.key(),
                            dataRequest.getCallBackAnnotation())) {
                        continue;
                    }
                    method.invoke(host);
                    break;
                }
            }
        } catch (Exception e) {
            // 忽略反射调用失败
        }
    }
}
