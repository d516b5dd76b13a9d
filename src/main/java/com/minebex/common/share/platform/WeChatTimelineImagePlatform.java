package com.minebex.common.share.platform;

import android.content.Context;
import android.graphics.Bitmap;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.util.ShareUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

/**
 * Always shares the bitmap as an image to the timeline, whatever imageShare says.
 */
class WeChatTimelineImagePlatform extends WeChatPlatform {

    @Override
    public void share(Context context, ShareContent content) throws IllegalArgumentException {
        pendingShare = content;
        initWxApi(context);
        // Requires WeChat to be installed and to report a support level of at least this value.
        // Otherwise only a toast is shown, and pendingShare has already been replaced.
        if (wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= 0x21020001) {//微信朋友圈支持图片分享
            // 初始化一个WXImageObject对象
            WXImageObject imageObject = new WXImageObject(ShareUtils.compressBitmap(content.bitmap, false));
            // 用 WXImageObject 对象初始化一个 WXMediaMessage 对象
            WXMediaMessage msg = new WXMediaMessage(imageObject);
            // 设置缩略图
            msg.thumbData = ShareUtils.compressBitmap(Bitmap.createScaledBitmap(content.bitmap, 100, 100, true), true);
            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        } else {
            ShareUtils.showToast(context, "您的微信不支持分享到朋友圈");
        }
    }
}
