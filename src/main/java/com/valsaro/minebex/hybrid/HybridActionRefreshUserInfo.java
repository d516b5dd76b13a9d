/*
 * Refreshes the stored user profile from the server at the web page's request. With a session, it
 * sends a FeifanUserGetRequest through ApiBlockRouter.sendUnlessBlocked. A non-null result is
 * saved with UserSessionManager.saveUser before the page gets an empty success, and a request
 * error gives an unknown error. Without a session, the page gets a not-logged-in error at once.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.obterel.feifan.model.FeifanUserInfo;
import com.obterel.feifan.request.FeifanUserGetRequest;
import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridError;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.net.ApiBlockRouter;
import com.valsaro.minebex.net.RequestCallback;

import org.json.JSONObject;

/**
 * 更新app的用户信息
 */
public class HybridActionRefreshUserInfo implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, final ActionCallback callback) {
        if (UserSessionManager.isLoggedIn()) {//已登录刷新用户信息
            FeifanUserGetRequest request = new FeifanUserGetRequest();
            request.setRequestListener(new RequestCallback<FeifanUserInfo>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onSuccess(FeifanUserInfo result) {
                    if (result != null) {
                        UserSessionManager.saveUser(result);
                        callback.onResult(null, null);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    callback.onResult(HybridError.unknown(), null);
                }
            });
            ApiBlockRouter.sendUnlessBlocked(request);
        } else {//未登录返回错误码
            callback.onResult(HybridError.notLoggedIn(), null);
        }
    }
}
