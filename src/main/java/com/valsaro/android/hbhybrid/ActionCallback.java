package com.valsaro.android.hbhybrid;

public interface ActionCallback {

    /**
     * @param result
     *            execute result, valid if error is null, can be any kind of json-serialize-able data.
     */
    void onResult(HybridError error, Object result);
}
