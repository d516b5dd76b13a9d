// Stand-in for the XG push SDK (com.tencent.android.tpush): the device token a registration gave.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private final String token;

    XGPushRegisterResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
