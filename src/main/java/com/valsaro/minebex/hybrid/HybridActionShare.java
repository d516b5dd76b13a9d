/*
 * Opens the share panel for the web page and reports which platform was used. doAction fills a
 * missing title and url from the WebView and a missing description from a fixed default text. It
 * requires an image, joins the requested platform names with underscores and calls
 * ShareManager.share. When the user selects a platform, onPlatformSelected records the page-facing
 * name in mPlatForm and calls ShareHelper.share. The host later calls shareSuccess, which answers
 * the stored callback with that name, plus an error only when sharing failed.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.minebex.common.share.ui.ShareManager;
import com.minebex.common.share.ui.callback.ShareCallback;
import com.obterel.feifan.share.ShareHelper;
import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.BridgeListener;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridError;
import com.valsaro.android.hbhybrid.ListenerRegistry;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 唤起分享控件
 */
public class HybridActionShare implements HybridAction, BridgeListener.ShareListener {

    /**
     * Replaced on every call. It is null only before the first call, so the listener is registered
     * with the registry once per instance.
     */
    private ActionCallback mCallback;
    /**
     * Stays null until a platform is selected; shareSuccess answers only after that.
     */
    private String mPlatForm;

//    title	string	否	分享标题	无（如果为空自动获取webview的标题）
//    desc	string	否	分享描述内容	默认文案
//    url	string	否	分享链接	无（如果为空自动获取webview的url）
//    showToast	bool	否	分享成功是否提示toast	true
//    image	string	是	图片url	无
//    platforms	array	否	平台 可配值weixin(微信),timeline(朋友圈),qzone(QQ空间),qq,weibo	无
//    回调参数	类型	说明
//    platform	string	已分享平台，weixin(微信),timeline(朋友圈),qzone(QQ空间),qq,weibo
    @Override
    public void doAction(JSONObject params, WebView webView, final Context context, ActionCallback callback) {
        if (null == mCallback && context instanceof ListenerRegistry) {
            ((ListenerRegistry) context).addListener(this);
        }
        this.mCallback = callback;

        String title = params.optString("title");
        if (TextUtils.isEmpty(title)) {
            title = webView.getTitle();
        }

        String desc = params.optString("desc");
        if (TextUtils.isEmpty(desc)) {
            desc = "精选全球购尖端好货，海外正品直采，七天无理由退货，全场包邮，专业客服团队贴心服务";
        }

        final String image = params.optString("image");
        if (TextUtils.isEmpty(image)) {
            callback.onResult(HybridError.missingParam("image"), null);
            return;
        }

        String url = params.optString("url");
        if (TextUtils.isEmpty(url)) {
            url = webView.getUrl();
        }

        String showToastStr = params.optString("showToast");
        // Absent or empty gives true, and the string "true" gives true. Any other text, such as
        // "false" or "1", gives false. optString turns a JSON boolean true into "true".
        final boolean showToast = TextUtils.isEmpty(showToastStr) || showToastStr.equals("true");

        JSONArray arr = params.optJSONArray("platforms");
        String platforms = "";
        // The null check sits in the loop condition, so a missing platforms array leaves the
        // string empty. ["a","b","c"] gives "a_b_c", and an entry whose getString throws adds
        // nothing.
        for (int i = 0; arr != null && i < arr.length(); i++) {
            try {
                platforms += arr.getString(i);
                if (i < arr.length() - 1) {
                    platforms += "_";
                }
            } catch (JSONException e) {

            }
        }
        ShareManager shareManager = new ShareManager();
        // Final copies let the anonymous callback below capture values that were reassigned above.
        final String titleFinal = title;
        final String descFinal = desc;
        final String urlFinal = url;
        shareManager.share(context, platforms, new ShareCallback() {

            @Override
            public void onPlatformSelected(int platform) {
                // Codes 3 and 9 map to the same name. A code outside the listed ones leaves
                // mPlatForm as it was, so a name from an earlier selection can still be reported.
                switch (platform) {//在webView里weixin(微信),timeline(朋友圈),qzone(QQ空间),qq,weibo
                    case 4:
                        mPlatForm = "weibo";
                        break;
                    case 3:
                    case 9:
                        mPlatForm = "timeline";
                        break;
                    case 5:
                        mPlatForm = "qq";
                        break;
                    case 2:
                        mPlatForm = "weixin";
                        break;
                    case 1:
                        mPlatForm = "qzone";
                        break;
                    default:
                }
                Map<String, Object> extraData = new HashMap<String, Object>();
                extraData.put("isShowToast", showToast);
                // Sharing is started for unmapped codes too; the context must be an Activity for
                // this cast.
                ShareHelper.share((Activity) context, platform, titleFinal, descFinal, urlFinal, image, null, extraData);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void shareSuccess(boolean suc) {
        // Both a callback and a selected platform are needed. On failure the page still gets the
        // platform name, alongside the unknown error.
        if (mCallback != null && mPlatForm != null) {
            mCallback.onResult(suc ? null : HybridError.unknown(), mPlatForm);
        }
    }
}
