/*
 * Shares to WeChat chats and logs in with WeChat through one static IWXAPI that the timeline
 * subclasses also use. share stores the content in the static pendingShare before sending, because
 * WeChat answers later through handleResponse, which reads it to report the outcome. A login
 * answer also arrives in handleResponse and becomes a LoginEvent. sendMessage builds either an
 * image message or a webpage message and is shared with subclasses, which pass another scene.
 */
package com.minebex.common.share.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.minebex.common.share.R;
import com.minebex.common.share.ShareContent;
import com.minebex.common.share.model.LoginEvent;
import com.minebex.common.share.config.ShareConfig;
import com.minebex.common.share.util.ShareUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatPlatform extends PlatformBase {

    protected static IWXAPI wxApi;
    /**
     * Static, so each share on any WeChat platform overwrites it and handleResponse reads it back;
     * it is set even when WeChat is not installed.
     */
    protected static ShareContent pendingShare;

    protected static void initWxApi(Context context) {
        // Made and registered once; later calls reuse it even from another Activity.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), ShareConfig.getInstance().getWeChatAppId(), false);
            wxApi.registerApp(ShareConfig.getInstance().getWeChatAppId());
        }
    }

    @Override
    public void share(Context context, ShareContent content) throws IllegalArgumentException {
        pendingShare = content;
        initWxApi(context);
        if (wxApi.isWXAppInstalled()) {
            sendMessage(content, SendMessageToWX.Req.WXSceneSession);
        } else {
            ShareUtils.showToast(context, "您还没有安装微信");
        }
    }

    @Override
    public void login(final Context context) {
        initWxApi(context);
        if (wxApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The reply comes back as a SendAuth.Resp through handleResponse, not to this method.
            req.state = String.valueOf(System.currentTimeMillis());
            wxApi.sendReq(req);
        } else {
            ShareUtils.showToast(context, "您还没有安装微信");
        }
    }

    protected void sendMessage(ShareContent content, int scene) {
        // Both branches read content.bitmap for the 100 by 100 thumbnail, which is why validate
        // requires a bitmap; the image branch also sends the full bitmap.
        if (content.imageShare) {// 微信分享图片
            // 分享图片
            WXImageObject imageObject = new WXImageObject(ShareUtils.compressBitmap(content.bitmap, false));
            WXMediaMessage msg = new WXMediaMessage(imageObject);

            // 设置缩略图
            msg.thumbData = ShareUtils.compressBitmap(Bitmap.createScaledBitmap(content.bitmap, 100, 100, true), true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            req.scene = scene;
            wxApi.sendReq(req);
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = content.targetUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = content.title;
            msg.description = content.summary;
            // 设置缩略图
            msg.thumbData = ShareUtils.compressBitmap(Bitmap.createScaledBitmap(content.bitmap, 100, 100, true), true);
            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Only the webpage request gets a transaction string, the current time in
            // milliseconds.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = scene;
            wxApi.sendReq(req);
        }
    }

    @Override
    public void validate(ShareContent content) throws IllegalArgumentException {
        super.validate(content);
        // A null bitmap would fail in Bitmap.createScaledBitmap inside sendMessage, so it is
        // rejected before sharing.
        if (content.bitmap == null) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Auth responses become a type 2 LoginEvent that carries the whole response bundle. Any other
     * response reports pendingShare, which a new run of the app (Android ended it while WeChat was
     * open) has not set, and ERR_OK also reads its showSuccessTip.
     */
    public static void handleResponse(Context context, BaseResp response) {
        // The instanceof test comes before errCode, so a denied or cancelled login also becomes a
        // type 2 LoginEvent rather than a toast.
        if (response instanceof SendAuth.Resp) {
            Bundle bundle = new Bundle();
            response.toBundle(bundle);
            de.greenrobot.event.EventBus.getDefault().post(new LoginEvent(2, bundle));
        } else {
            switch (response.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ShareUtils.reportResult(2, pendingShare, "WeChat");
                    ShareUtils.showToast(context, R.string.share_tip_back);
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ShareUtils.reportResult(1, pendingShare, "WeChat");
                    ShareUtils.showToast(context, R.string.share_tip_cancel);
                    break;

                case BaseResp.ErrCode.ERR_OK:
                    ShareUtils.reportResult(0, pendingShare, "WeChat");
                    if (pendingShare != null && pendingShare.showSuccessTip)
                        ShareUtils.showToast(context, R.string.share_tip_success);
                    break;

                // Codes other than these three only show a toast; no result is reported and
                // pendingShare is not read.
                default:
                    ShareUtils.showToast(context, R.string.share_tip_deny);
                    break;
            }
        }
    }
}
