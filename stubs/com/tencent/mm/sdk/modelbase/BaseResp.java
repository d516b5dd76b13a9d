// Stand-in for the WeChat SDK (com.tencent.mm.sdk): WeChat's answer to a request, carried in a Bundle.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    /** Bundle key of getType(); IWXAPI.handleIntent reads it to rebuild the right response. */
    public static final String KEY_TYPE = "wx_resp_type";

    public int errCode;
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt("wx_resp_errcode", errCode);
        bundle.putString("wx_resp_transaction", transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wx_resp_errcode");
        transaction = bundle.getString("wx_resp_transaction");
    }
}
