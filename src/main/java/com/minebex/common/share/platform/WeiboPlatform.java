/*
 * Shares to Weibo and logs in with Weibo, keeping the OAuth token through TokenStore. share sends
 * a message in several parts when the stored token is valid. Otherwise it parks the content in
 * pendingShare and starts login, whose authorization callback saves the new token, replays the
 * parked share and posts a type 0 LoginEvent. The static weiboApi and ssoHandler are shared across
 * instances, and PlatformFactory.getSsoHandler also hands out ssoHandler. Sharing and
 * authorization cast the context to Activity.
 */
package com.minebex.common.share.platform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.model.LoginEvent;
import com.minebex.common.share.config.ShareConfig;
import com.minebex.common.share.util.ShareUtils;
import com.minebex.common.share.util.TokenStore;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

class WeiboPlatform extends PlatformBase {

    protected static IWeiboShareAPI weiboApi;
    /**
     * Per instance, unlike WeChat's static field; since PlatformFactory makes a new instance each
     * time, the parked share lives only in this object and in the authorization listener that
     * reads it.
     */
    private ShareContent pendingShare;

    protected void initWeibo(Context context) {
        // Created and registered once from the application context; later instances reuse it.
        if (weiboApi == null) {
            weiboApi = WeiboShareSDK.createWeiboAPI(context.getApplicationContext(), ShareConfig.getInstance().getWeiboAppKey());
            weiboApi.registerApp();
        }
    }

    @Override
    public void share(final Context context, final ShareContent content) throws IllegalArgumentException {
        Oauth2AccessToken token = TokenStore.load(context.getApplicationContext());
        if (!token.isSessionValid()) {
            // The content waits here until the listener in authorizeWeibo calls share again with
            // it.
            pendingShare = content;
            login(context);
        } else {
            initWeibo(context);

            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            TextObject textObject = new TextObject();
            // The message carries three parts: the summary as text, the full bitmap as the image,
            // and a webpage card whose description and action URL are both targetUrl.
            textObject.text = content.summary;

            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(content.bitmap);

            WebpageObject webpageObject = new WebpageObject();
            webpageObject.identify = Utility.generateGUID();
            webpageObject.title = "分享链接";
            webpageObject.description = content.targetUrl;
            // 设置缩略图
            webpageObject.setThumbImage(Bitmap.createScaledBitmap(content.bitmap, 100, 100, false));
            webpageObject.actionUrl = content.targetUrl;

            weiboMessage.textObject = textObject;
            weiboMessage.imageObject = imageObject;
            weiboMessage.mediaObject = webpageObject;

            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;
            AuthInfo authInfo = new AuthInfo(context, ShareConfig.getInstance().getWeiboAppKey(),
                    ShareConfig.getInstance().getWeiboRedirectUrl(),
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            // Weibo's answer reaches the listener through BaseActivity.onActivityResult, which hands
            // it on only through the shared SsoHandler, also after a restart with a saved token.
            if (ssoHandler == null) {
                ssoHandler = new SsoHandler((Activity) context, authInfo);
            }
            weiboApi.sendRequest((Activity) context, request, authInfo, token.getToken(), new WeiboAuthListener() {
                @Override
                public void onWeiboException(WeiboException e) {
                    ShareUtils.reportResult(2, content, "Sina");
                }

                @Override
                public void onComplete(Bundle bundle) {
                    // The bundle is parsed as a token and saved before success is reported with 0;
                    // an exception reports 2 and a cancel reports 1.
                    Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
                    TokenStore.save(context, accessToken);
                    ShareUtils.reportResult(0, content, "Sina");
                }

                @Override
                public void onCancel() {
                    ShareUtils.reportResult(1, content, "Sina");
                }
            });
        }
    }

    /**
     * Shared by share, authorizeWeibo and PlatformFactory.getSsoHandler; share fills it only when
     * it is null, while authorizeWeibo always replaces it.
     */
    protected static SsoHandler ssoHandler;

    protected void authorizeWeibo(final Context context) {
        // Built anew with the Activity of each call, so an earlier, closed Activity is not used.
        ssoHandler = new SsoHandler((Activity) context, new AuthInfo(context, ShareConfig.getInstance().getWeiboAppKey(),
                ShareConfig.getInstance().getWeiboRedirectUrl(),
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
        ssoHandler.authorize(new WeiboAuthListener() {

            @Override
            public void onComplete(Bundle bundle) {
                Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
                // A null or expired token shows a failure toast; the share is not replayed and no
                // LoginEvent is posted.
                if (accessToken != null && accessToken.isSessionValid()) {
                    TokenStore.save(context, accessToken);
                    if (pendingShare != null) {
                        // share is called before pendingShare is cleared, and the LoginEvent below
                        // is posted whether or not a share started this authorization.
                        share(context, pendingShare);
                        pendingShare = null;
                    }
                    de.greenrobot.event.EventBus.getDefault().post(new LoginEvent(0, accessToken.getUid(), accessToken.getToken()));
                } else {
                    ShareUtils.showToast(context, "微博登录失败");
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                // Errors and cancels only show a toast, so no LoginEvent reaches listeners and any
                // parked share stays in pendingShare.
                ShareUtils.showToast(context, e.getMessage());
            }

            @Override
            public void onCancel() {
                ShareUtils.showToast(context, "取消微博登录授权");
            }
        });
    }

    @Override
    public void login(Context context) {
        Oauth2AccessToken token = TokenStore.load(context.getApplicationContext());
        // A missing or expired token opens authorization; a valid one posts its uid and token as a
        // type 0 LoginEvent right away.
        boolean sessionValid = token != null && token.isSessionValid();
        if (!sessionValid) {
            authorizeWeibo(context);
        } else {
            de.greenrobot.event.EventBus.getDefault().post(new LoginEvent(0, token.getUid(), token.getToken()));
        }
    }

    @Override
    protected void validate(ShareContent content) throws IllegalArgumentException {
        super.validate(content);
        // share reads content.bitmap for both the image part and the scaled thumbnail, so a null
        // bitmap is rejected before sharing.
        if (content.bitmap == null) {
            throw new IllegalArgumentException();
        }
    }
}
