/*
 * Shares a page to a target chosen by an integer share type. share makes sure the work runs on the
 * main thread, posting it through runOnUiThread when called from another thread.
 * shareOnCurrentThread fills an empty title, description and cover image with defaults and appends
 * the user's UID as a pid query parameter. It then builds a ShareContent and branches on the type:
 * share directly, copy to the clipboard, return to the home tab, or share with a bitmap, fetching
 * the cover image first when the caller passed none.
 */
package com.obterel.feifan.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.platform.PlatformBase;
import com.minebex.common.share.platform.PlatformFactory;
import com.obterel.feifan.R;
import com.obterel.feifan.activity.HomeActivity;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.LogUtil;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.Map;

public class ShareHelper {
    public static void share(final Activity activity, final int shareType,
                             final String title, final String desc, final String url, final String cover_image_url,
                             final Bitmap bitmap, final Map<String, Object> extras) {
        // On the main thread the share runs synchronously instead of being posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            shareOnCurrentThread(activity, shareType, title, desc, url, cover_image_url, bitmap, extras);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareOnCurrentThread(activity, shareType, title, desc, url, cover_image_url, bitmap, extras);
                }
            });
        }
    }

    public static void shareOnCurrentThread(final Activity activity, int shareType, String title, String desc, String url,
                                       String cover_image_url, Bitmap bitmap, Map<String, Object> extras) {
        //判断参数是否为空（不传递用默认参数）
        if (TextUtils.isEmpty(cover_image_url)) {
            cover_image_url = "http://h0.cdn.example/open/201631/d4a08bb066bd01a5_100x100.png";
        }
        if (TextUtils.isEmpty(title)) {
            title = "示例商城";
        }
        if (TextUtils.isEmpty(desc)) {
            desc = "精选全球购尖端好货，海外正品直采，七天无理由退货，全场包邮，专业客服团队贴心服务";
        }

            //为url添加pid
            if (TextUtils.isEmpty(url)) {
                // With no url, the default page gets the pid; 0 is passed as the UID default.
                url = "http://m.shop.example?pid="
                        + UserSessionManager.getIntInfo("UID", 0);
            } else if (!url.contains("pid="))
                if (url.contains("?")) {
                    // For UID 42, "a?x=1" becomes "a?x=1&pid=42" here and "a" becomes "a?pid=42"
                    // below. A url that already contains "pid=" anywhere is left unchanged.
                    url += "&pid=" + UserSessionManager.getIntInfo("UID", 0);
                } else {
                    url += "?pid=" + UserSessionManager.getIntInfo("UID", 0);
                }

        final ShareContent content = new ShareContent();
        content.summary = desc;
        content.targetUrl = url;
        content.imageUrl = cover_image_url;
        content.bitmap = bitmap;
        content.title = title;
        // source is read only together with isShowToast. The value under isShowToast must be a
        // Boolean because it is cast and unboxed.
        if (extras != null && !extras.isEmpty()) {
            if (extras.containsKey("isShowToast")) {
                content.showSuccessTip = (boolean) extras.get("isShowToast");
                content.source = (String) extras.get("source");
            }
        }
        final PlatformBase platform = PlatformFactory.createPlatform(shareType);
        // Types 1, 5 and 8 share the content as built, without needing a bitmap; a failure from
        // the platform only shows a toast.
        switch (shareType) {
            case 1:
            case 5:
            case 8:
                try {
                    platform.share(activity, content);
                } catch (Exception e) {
                    ToastUtils.showToast("分享失败");
                }
                break;
            case 6:
                if (!TextUtils.isEmpty(title)) {
                    // Copies the title and the pid-tagged url, separated by a space.
                    LogUtil.copyToClipboard(activity, title + " " + url, title);
                }
                ToastUtils.showToastResId(R.string.tip_info_been_copied_to_clipboard);
                break;
            case 7:

                Intent intent = new Intent(activity, HomeActivity.class);
                // This type shares nothing; it opens the home activity with tab extra 0 and a
                // slide animation.
                intent.putExtra("tab", 0);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
                break;
            case 4:
                // 截断文案并附加@，然后继续执行默认分享
                if (content.summary.length() > 140) {
                    // Length counts UTF-16 units. Text over 140 is cut to 137 plus "...", which is
                    // 140. The cut reads desc, which still equals content.summary at this point.
                    content.summary = desc.substring(0, 137) + "...";
                }
                // The mention tag is added after the cut unless it is already present, so the
                // final text can exceed 140; the case then falls through into default.
                content.summary = content.summary.contains("@示例商城") ? content.summary : content.summary +" @示例商城 ";
            default:
                // With a caller's bitmap, imageShare is set and sharing happens at once. Otherwise
                // the cover image is fetched first.
                if (null != content.bitmap) {
                    content.imageShare = true;
                    try {
                        platform.share(activity, content);
                    } catch (Exception e) {
                        ToastUtils.showToast("分享失败");
                    }
                } else {
                    ImageLoader.with(activity).load(cover_image_url).setListener(new ImageLoadListener() {
                        @Override
                        public void onLoadStarted(View view) {

                        }

                        @Override
                        public void onLoadFailed(View view, String url, String reason) {

                        }

                        @Override
                        public void onLoadSuccess(View view, String url, Object result) {

                            // A failed load or a non-Bitmap result ends the share silently, and
                            // imageShare stays false on this route.
                            if (null != result && result instanceof Bitmap) {
                                content.bitmap = (Bitmap) result;
                                try {
                                    platform.share(activity, content);
                                } catch (Exception e) {
                                    ToastUtils.showToast("分享失败");
                                }
                            }
                        }
                    }).fetch();
                }

        }
    }
}
