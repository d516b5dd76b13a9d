/*
 * Maps a numeric platform code to a share and login implementation. Each one is wrapped in
 * ValidatingPlatform so its content check runs before sharing. It also hands out the static SDK
 * objects that the QQ and Weibo platforms keep.
 */
package com.minebex.common.share.platform;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

public class PlatformFactory {

    /**
     * 创建平台实例
     */
    public static PlatformBase createPlatform(int platform) {
        PlatformBase service = null;
        // Codes 1, 2, 3, 4, 5, 8 and 9 are known; any other code falls through and null is
        // returned. A new instance is made on each call.
        switch (platform) {
            case 8:
                service = new ValidatingPlatform(new CopyLinkPlatform());
                break;
            case 2:
                service = new ValidatingPlatform(new WeChatPlatform());
                break;
            case 3:
                // Code 3 maps to WeChatTimelinePlatform, whose share posts to the timeline scene;
                // code 2 posts to the session scene.
                service = new ValidatingPlatform(new WeChatTimelinePlatform());
                break;
            case 9:
                service = new ValidatingPlatform(new WeChatTimelineImagePlatform());
                break;
            case 4:
                service = new ValidatingPlatform(new WeiboPlatform());
                break;
            case 5:
                service = new ValidatingPlatform(new QqPlatform());
                break;
            case 1:
                service = new ValidatingPlatform(new QzonePlatform());
                break;
        }
        return service;
    }

    public static SsoHandler getSsoHandler() {
        // Null until a Weibo share with a valid token, or a Weibo authorization, has set it.
        return WeiboPlatform.ssoHandler;
    }

    public static Tencent getTencent() {
        // Null until a QQ or Qzone share or login has created it.
        return QqPlatform.tencent;
    }
}
