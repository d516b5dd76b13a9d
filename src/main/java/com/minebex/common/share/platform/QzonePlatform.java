/*
 * Shares to Qzone with the same static Tencent object and the login inherited from QqPlatform.
 * Unlike QQ sharing, the image URL goes in as a one-element list. The outcome is posted on
 * EventBus as a bare ShareEvent with code 0, 1 or 2 instead of going through
 * ShareUtils.reportResult, so no label or source is set.
 */
package com.minebex.common.share.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.model.ShareEvent;
import com.minebex.common.share.util.ShareUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

class QzonePlatform extends QqPlatform {

    @Override
    public void share(final Context context, final ShareContent content) throws IllegalArgumentException {
        this.initTencent(context);
        if (tencent.isSupportSSOLogin((Activity) context)) {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", content.title);
            params.putString("targetUrl", content.targetUrl);
            params.putString("summary", content.summary);
            ArrayList<String> imgUrls = new ArrayList<String>();
            // A null imageUrl still becomes a list holding one null entry.
            imgUrls.add(content.imageUrl);
            params.putStringArrayList("imageUrl", imgUrls);
            tencent.shareToQzone((Activity) context, params, new IUiListener() {
                @Override
                public void onCancel() {
                    ShareUtils.showToast(context, "分享已取消");
                    // Codes line up with QqPlatform's results: 1 here for cancel, 2 on error and 0
                    // on completion.
                    de.greenrobot.event.EventBus.getDefault().post(new ShareEvent(1));
                }

                @Override
                public void onError(UiError error) {
                    ShareUtils.showToast(context, error.errorMessage);
                    de.greenrobot.event.EventBus.getDefault().post(new ShareEvent(2));
                }

                @Override
                public void onComplete(Object o) {
                    de.greenrobot.event.EventBus.getDefault().post(new ShareEvent(0));
                }
            });
        } else {
            ShareUtils.showToast(context, "您的手机QQ不支持分享，请下载最新版手机QQ");
        }
    }
}
