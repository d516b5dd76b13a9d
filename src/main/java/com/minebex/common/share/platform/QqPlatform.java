/*
 * Shares to QQ and logs in with QQ through the Tencent SDK, using one static Tencent object that
 * QzonePlatform and PlatformFactory.getTencent also use. Share outcomes go to
 * ShareUtils.reportResult with codes 0 done, 1 cancelled and 2 error. A successful login is posted
 * on EventBus as a type 1 LoginEvent carrying the openid and access token. Both methods cast the
 * context to Activity, so callers must pass one.
 */
package com.minebex.common.share.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.model.LoginEvent;
import com.minebex.common.share.config.ShareConfig;
import com.minebex.common.share.util.ShareUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqPlatform extends PlatformBase {

    protected static Tencent tencent;

    protected void initTencent(Context context) {
        // Created once with the application context and the configured QQ app id; later calls,
        // even from another Activity, reuse it.
        if (tencent == null) {
            tencent = Tencent.createInstance(ShareConfig.getInstance().getQqAppId(), context.getApplicationContext());
        }
    }

    @Override
    public void share(final Context context, final ShareContent content) throws IllegalArgumentException {
        this.initTencent(context);
        // When this check fails, only a toast is shown and no result is reported.
        if (tencent.isSupportSSOLogin((Activity) context)) {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", content.title);
            params.putString("targetUrl", content.targetUrl);
            params.putString("summary", content.summary);
            params.putString("imageUrl", content.imageUrl);
            tencent.shareToQQ((Activity) context, params, new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    ShareUtils.reportResult(0, content, "QQ");
                }

                @Override
                public void onError(UiError e) {
                    ShareUtils.showToast(context, e.errorMessage);
                    ShareUtils.reportResult(2, content, "QQ");
                }

                @Override
                public void onCancel() {
                    ShareUtils.showToast(context, "分享已取消");
                    ShareUtils.reportResult(1, content, "QQ");
                }
            });
        } else {
            ShareUtils.showToast(context, "您的手机QQ不支持分享，请下载最新版手机QQ");
        }
    }

    @Override
    public void login(final Context context) {
        initTencent(context);
        // An already valid session skips the login screen and posts the stored openid and token at
        // once.
        if (tencent.isReady()) {
            String openId = tencent.getQQToken().getOpenId();
            String accessToken = tencent.getQQToken().getAccessToken();
            de.greenrobot.event.EventBus.getDefault().post(new LoginEvent(1, openId, accessToken));
        } else {
            tencent.login((Activity) context, "all", new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    // optString reads a missing openid or access_token as an empty string, so
                    // either one absent leads to the toast and no event.
                    JSONObject response = (JSONObject) o;
                    String openId = response.optString("openid");
                    String accessToken = response.optString("access_token");
                    if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
                        ShareUtils.showToast(context, "获取token异常，请重试");
                    } else {
                        de.greenrobot.event.EventBus.getDefault().post(new LoginEvent(1, openId, accessToken));
                    }
                }

                @Override
                public void onError(UiError e) {
                    // Errors and cancels only show a toast; no LoginEvent is posted, so listeners
                    // get nothing for a failed login.
                    ShareUtils.showToast(context, e.errorMessage);
                }

                @Override
                public void onCancel() {
                    ShareUtils.showToast(context, "您取消了qq登录");
                }
            });
        }
    }
}
