/*
 * Receives the intent the WeChat SDK sends back after login or sharing, hands it to this handler
 * and closes at once, so the activity never shows a screen.
 */
package com.obterel.feifan.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.minebex.common.share.config.ShareConfig;
import com.minebex.common.share.platform.WeChatPlatform;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valsaro.android.nuwa.Hack;

/**
 * 微信回调入口：微信SDK把登录、分享的结果送到 <包名>.wxapi.WXEntryActivity，
 * 这里交给WeChatPlatform.handleResponse处理后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public WXEntryActivity() {
        // Never runs; only keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from the shared ShareConfig singleton, so it must match the id the
        // request was sent with.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, ShareConfig.getInstance().getWeChatAppId(), false);
        // handleIntent calls back onReq or onResp on this object for the intent's message.
        wxApi.handleIntent(getIntent(), this);
        // Finishes right after handling, with no layout set.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WeChatPlatform.handleResponse(this, resp);
    }
}
