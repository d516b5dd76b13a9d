// Stand-in for the Weibo SDK (com.sina.weibo.sdk): plays an installed Weibo app. sendRequest starts its
// post screen for a result (SsoHandler.REQUEST_SHARE) with the message's text, title and link as extras;
// the reply comes back to the listener through SsoHandler.authorizeCallBack, as for a sign-in.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WeiboShareSDK {

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
                Intent intent = new Intent("com.sina.weibo.sdk.action.SHARE")
                        .putExtra("access_token", token).putExtra("transaction", request.transaction);
                if (request instanceof SendMultiMessageToWeiboRequest) {
                    WeiboMultiMessage message = ((SendMultiMessageToWeiboRequest) request).multiMessage;
                    if (message.textObject != null) {
                        intent.putExtra("text", message.textObject.text);
                    }
                    if (message.mediaObject != null) {
                        intent.putExtra("title", message.mediaObject.title).putExtra("actionUrl", message.mediaObject.actionUrl);
                    }
                }
                new SsoHandler(activity, authInfo).start(intent, SsoHandler.REQUEST_SHARE, listener);
                return true;
            }
        };
    }
}
