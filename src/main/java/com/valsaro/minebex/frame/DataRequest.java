package com.valsaro.minebex.frame;

import com.squareup.okhttp.Response;
import com.valsaro.minebex.net.RequestCallback;

/**
 * A request as the frame (RequestManager, loaders, hosts) sees it. A plain receiver of one
 * response, such as a callback added to a NetRequest, implements only the two deliver methods.
 */
public interface DataRequest<T> {

    void deliverResponse(Response response, String content);

    void deliverError(Exception e);

    default boolean needCancelLast() {
        return false;
    }

    default int getLoadingType() {
        return 0;
    }

    default void setLoadingType(int loadingType) {
    }

    default String getLoadingText() {
        return null;
    }

    default String getCallBackAnnotation() {
        return getClass().getSimpleName();
    }

    default DataRequest<T> setRequestListener(RequestCallback<T> listener) {
        return this;
    }

    default RequestCallback<T> getRequestListener() {
        return null;
    }

    default String getTag() {
        return null;
    }

    default boolean isFinish() {
        return false;
    }

    default void finish() {
    }
}
