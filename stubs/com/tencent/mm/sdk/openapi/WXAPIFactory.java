// Stand-in for the WeChat SDK (com.tencent.mm.sdk): plays an installed, current WeChat. sendReq answers
// as WeChat would, by starting <app package>.wxapi.WXEntryActivity with the response's Bundle as extras;
// handleIntent turns that Intent back into the response. A test sets the next answer with setNextErrCode
// and reads what WeChat was last asked to show with lastRequest.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public class WXAPIFactory {

    /** The support level this WeChat reports (timeline image sharing needs 0x21020001). */
    private static final int SUPPORT_API = 0x21020001;

    private static int nextErrCode = BaseResp.ErrCode.ERR_OK;
    private static BaseReq lastRequest;

    private WXAPIFactory() {
    }

    /** Makes the next request answer with this code (e.g. ERR_USER_CANCEL); later ones answer ERR_OK. */
    public static void setNextErrCode(int errCode) {
        nextErrCode = errCode;
    }

    /** The last request WeChat received, or null. */
    public static BaseReq lastRequest() {
        return lastRequest;
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context.getApplicationContext());
    }

    private static class WXApi implements IWXAPI {
        private final Context context;

        WXApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return SUPPORT_API;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            lastRequest = req;
            BaseResp resp;
            if (req instanceof SendAuth.Req) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.state = ((SendAuth.Req) req).state;
                resp = auth;
            } else if (req instanceof SendMessageToWX.Req) {
                resp = new SendMessageToWX.Resp();
            } else {
                return false;
            }
            resp.errCode = nextErrCode;
            nextErrCode = BaseResp.ErrCode.ERR_OK;
            resp.transaction = req.transaction;
            if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ((SendAuth.Resp) resp).code = UUID.randomUUID().toString().replace("-", "");
            }

            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            String pkg = context.getPackageName();
            Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity").putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle bundle = intent == null ? null : intent.getExtras();
            if (bundle == null || !bundle.containsKey(BaseResp.KEY_TYPE)) {
                return false;
            }
            BaseResp resp;
            switch (bundle.getInt(BaseResp.KEY_TYPE)) {
                case SendAuth.TYPE:
                    resp = new SendAuth.Resp(bundle);
                    break;
                case SendMessageToWX.TYPE:
                    resp = new SendMessageToWX.Resp();
                    resp.fromBundle(bundle);
                    break;
                default:
                    return false;
            }
            handler.onResp(resp);
            return true;
        }
    }
}
