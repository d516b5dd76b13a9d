/*
 * Shares to the WeChat timeline scene through the parent's static IWXAPI and sendMessage, keeping
 * the parent's login and response handling.
 */
package com.minebex.common.share.platform;

import android.content.Context;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.util.ShareUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

class WeChatTimelinePlatform extends WeChatPlatform {

    @Override
    public void share(Context context, ShareContent content) throws IllegalArgumentException {
        // Set before the checks so handleResponse can report it; it is set even when the toast
        // path is taken.
        pendingShare = content;
        initWxApi(context);
        // Same version gate as WeChatTimelineImagePlatform. sendMessage then honors imageShare but
        // targets the timeline scene.
        if (wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= 0x21020001) {//微信朋友圈支持图片分享
            sendMessage(content, SendMessageToWX.Req.WXSceneTimeline);
        } else {
            ShareUtils.showToast(context, "您的微信不支持分享到朋友圈");
        }
    }
}
