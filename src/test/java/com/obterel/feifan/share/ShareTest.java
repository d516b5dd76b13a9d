/*
 * Tests sharing from an open web page through ShareHelper.share, whose second argument picks the
 * target, and plays each platform's side of the exchange. WeChat requests are read from
 * WXAPIFactory and answered by starting WXEntryActivity, while QQ and Weibo are answered as
 * activity results through agree or receiveResult. Results are observed as toasts, clipboard text,
 * started intents and the ShareEvent and LoginEvent objects posted on EventBus, which the onEvent
 * handlers turn into strings in events. Setup signs in user 42, so every shared link gets pid=42
 * added.
 */
package com.obterel.feifan.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.minebex.common.share.model.LoginEvent;
import com.minebex.common.share.model.ShareEvent;
import com.minebex.common.share.platform.WeChatPlatform;
import com.obterel.feifan.R;
import com.obterel.feifan.WebPageTest;
import com.obterel.feifan.activity.HomeActivity;
import com.obterel.feifan.activity.LoginActivity;
import com.obterel.feifan.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Shares from a web page (WebViewActivity) and through ShareHelper to each platform's stand-in,
 * playing the user in WeChat, QQ and Weibo. The bridge's share action is tested with the page's
 * actions (PageFlowActionsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends WebPageTest {

    /**
     * The page URL already has a query, so shared links add pid with "&" and not "?".
     */
    private static final String PAGE = "http://m.shop.example/item.html?id=7";
    private static final String IMAGE = "http://h0.cdn.example/share/cover.png";

    /**
     * Filled in arrival order by the onEvent handlers, so tests can compare whole event sequences.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void openPageSignedIn() throws Exception {
        // The CDN serves bytes for IMAGE, so thumbnails and image payloads can be built from it.
        shop.cdn.put(IMAGE, png(300));
        UserSessionManager.saveSession(shop.newSession(42));
        // Both the session and this stored user record carry 42, the value that appears as pid in
        // each shared link.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "minebex_pref_user", "{\"mfid\":42}");
        open(PAGE, "");
        // EventBus finds the public onEvent methods of this object by reflection, so without this
        // registration events stays empty.
        EventBus.getDefault().register(this);
    }

    /**
     * Each share result is stored as "label code", so the QZone cancel shows up as "null 1".
     */
    public void onEvent(ShareEvent event) {
        events.add(event.label + " " + event.code);
    }

    public void onEvent(LoginEvent event) {
        events.add("login " + event.type);
    }

    @Test
    public void weChatFriendGetsTheLinkAndItsAnswerShows() {
        // The request goes out asynchronously, so the test waits until the last request object is
        // a different one.
        BaseReq before = WXAPIFactory.lastRequest();
        // Target 2 sends to a WeChat friend, and the isShowToast extra makes the answer show a
        // toast.
        ShareHelper.share(activity, 2, "Shoes", "Half price", PAGE, IMAGE, null, showToast());
        await(() -> WXAPIFactory.lastRequest() != before);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("Shoes", req.message.title);
        assertEquals("Half price", req.message.description);
        // Worked example: PAGE "...item.html?id=7" becomes "...item.html?id=7&pid=42".
        assertEquals(PAGE + "&pid=42", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.message.thumbData.length > 0);

        weChatAnswers();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("WeChat 0"), events);
    }

    @Test
    public void weChatAnswerThatReachesANewRunOfTheAppIsReported() {
        BaseReq before = WXAPIFactory.lastRequest();
        ShareHelper.share(activity, 2, "Shoes", "Half price", PAGE, IMAGE, null, showToast());
        await(() -> WXAPIFactory.lastRequest() != before);
        // Android ended the app while WeChat was open: the new run has no pending share.
        ReflectionHelpers.setStaticField(WeChatPlatform.class, "pendingShare", null);
        weChatAnswers();
        assertEquals(Collections.singletonList("WeChat 0"), events);
    }

    @Test
    public void timelineGetsTheLinkOrTheImage() {
        BaseReq before = WXAPIFactory.lastRequest();
        // Target 3 shares the link to the timeline, while target 9 shares the image itself to the
        // timeline.
        ShareHelper.share(activity, 3, "Shoes", "Half price", PAGE, IMAGE, null, null);
        await(() -> WXAPIFactory.lastRequest() != before);
        SendMessageToWX.Req link = (SendMessageToWX.Req) WXAPIFactory.lastRequest();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, link.scene);
        assertEquals(PAGE + "&pid=42", ((WXWebpageObject) link.message.mediaObject).webpageUrl);
        weChatAnswers();

        // The next WeChat answer is a user cancel, which is reported with code 1.
        WXAPIFactory.setNextErrCode(BaseResp.ErrCode.ERR_USER_CANCEL);
        ShareHelper.share(activity, 9, "Shoes", "Half price", PAGE, IMAGE, null, null);
        await(() -> WXAPIFactory.lastRequest() != link);
        SendMessageToWX.Req image = (SendMessageToWX.Req) WXAPIFactory.lastRequest();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, image.scene);
        assertTrue(((WXImageObject) image.message.mediaObject).imageData.length > 0);
        weChatAnswers();
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("WeChat 0", "WeChat 1"), events);
    }

    @Test
    public void qqAndQzoneGetTheLinkAndTheUsersAnswer() {
        // Target 5 opens QQ with the link, and target 1 opens QZone, which takes the image URLs as
        // a list.
        ShareHelper.share(activity, 5, "Shoes", "Half price", PAGE, IMAGE, null, null);
        IntentForResult qq = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("Shoes", qq.intent.getStringExtra("title"));
        assertEquals("Half price", qq.intent.getStringExtra("summary"));
        assertEquals(PAGE + "&pid=42", qq.intent.getStringExtra("targetUrl"));
        assertEquals(IMAGE, qq.intent.getStringExtra("imageUrl"));
        agree(activity, qq.intent);

        ShareHelper.share(activity, 1, "Shoes", "Half price", PAGE, IMAGE, null, null);
        IntentForResult qzone = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(List.of(IMAGE), qzone.intent.getStringArrayListExtra("imageUrl"));
        // A cancelled QZone result gives the cancel toast and an event whose label is null.
        shadowOf(activity).receiveResult(qzone.intent, Activity.RESULT_CANCELED, null);
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("QQ 0", "null 1"), events);
    }

    @Test
    public void weiboSignsInThenPostsTheCutTextAndPostsAgainAfterARestart() throws Exception {
        // Worked example: 200 characters of description are cut to 137, then the ellipsis and the
        // account suffix are appended.
        String desc = "好".repeat(200);
        ShareHelper.share(activity, 4, "Shoes", desc, PAGE, IMAGE, null, null);
        // No Weibo token is saved yet, so sign-in comes first; agreeing to it posts "login 0" and
        // starts the post.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.sina.weibo.sdk.action.AUTHORIZE", signIn.intent.getAction());
        agree(activity, signIn.intent);
        IntentForResult post = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("好".repeat(137) + "... @示例商城 ", post.intent.getStringExtra("text"));
        assertEquals(PAGE + "&pid=42", post.intent.getStringExtra("actionUrl"));
        agree(activity, post.intent);
        assertEquals(List.of("login 0", "Sina 0"), events);

        // A new app run posts with the saved token, before any SsoHandler was made.
        ReflectionHelpers.setStaticField(Class.forName("com.minebex.common.share.platform.WeiboPlatform"), "ssoHandler", null);
        ShareHelper.share(activity, 4, "Shoes", "Half price", PAGE, IMAGE, null, null);
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        post = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.sina.weibo.sdk.action.SHARE", post.intent.getAction());
        agree(activity, post.intent);
        assertEquals(List.of("login 0", "Sina 0", "Sina 0"), events);
    }

    @Test
    public void copyPutsTitleAndLinkOrTheLinkOnTheClipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Target 6 copies the title, a space and the link, and shows a toast.
        ShareHelper.share(activity, 6, "Shoes", "Half price", PAGE, IMAGE, null, null);
        assertEquals("Shoes " + PAGE + "&pid=42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        // Target 8 copies only the link; this URL has no query, so pid is added with "?".
        ShareHelper.share(activity, 8, "Shoes", "Half price", "http://m.shop.example/sale.html", IMAGE, null, null);
        assertEquals("http://m.shop.example/sale.html?pid=42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void homeOpensTheFirstTab() {
        // Target 7 opens the first tab of Home and needs none of the other arguments.
        ShareHelper.share(activity, 7, null, null, null, null, null, null);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("tab", -1));
    }

    @Test
    public void pageGivesWhatItShares() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.web_right_button);
        // The menu button asks the page for its share settings by loading a URL that contains
        // app_share_conf; pageShares then plays the page's answer.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("app_share_conf"));
        pageShares("{\"title\":\"Sale\",\"desc\":\"All half price\",\"image\":\"" + IMAGE
                + "\",\"url\":\"http://m.shop.example/sale.html\",\"platform\":\"qq\"}");
        IntentForResult qq = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("Sale", qq.intent.getStringExtra("title"));
        assertEquals("All half price", qq.intent.getStringExtra("summary"));
        assertEquals("http://m.shop.example/sale.html?pid=42", qq.intent.getStringExtra("targetUrl"));
        assertEquals(IMAGE, qq.intent.getStringExtra("imageUrl"));
    }

    @Test
    public void pageThatDoesNotAnswerIsSharedAfter200msThroughThePicker() {
        shadowOf(activity).clickMenuItem(R.id.web_right_button);
        // If the page gives no answer within 200 ms, a picker with three choices is shown, and
        // item 2 copies the page title and URL with pid added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(List.of("微信朋友圈", "微信好友", "复制链接"), itemsOf(picker));
        shadowOf(picker).clickOnItem(2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(webView.getTitle() + " " + webView.getUrl() + "?pid=42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pageShareAsksToSignInFirst() throws Exception {
        // When signed out, a page share must start LoginActivity and nothing else, which the
        // second null check confirms.
        UserSessionManager.clearAccount();
        shadowOf(activity).clickMenuItem(R.id.web_right_button);
        pageShares("{\"title\":\"Sale\",\"desc\":\"All\",\"image\":\"" + IMAGE + "\",\"url\":\"" + PAGE + "\",\"platform\":\"qq\"}");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static Map<String, Object> showToast() {
        Map<String, Object> extras = new HashMap<>();
        extras.put("isShowToast", true);
        return extras;
    }

    /** Plays WeChat's answer: the entry Activity it started. */
    private static void weChatAnswers() {
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Robolectric only records the intent WeChat would start, so building the activity from it
        // runs WXEntryActivity's create, which delivers the answer.
        Robolectric.buildActivity(WXEntryActivity.class, answer).create();
    }

    private static List<String> itemsOf(AlertDialog dialog) {
        List<String> items = new ArrayList<>();
        for (CharSequence item : shadowOf(dialog).getItems()) {
            items.add(item.toString());
        }
        return items;
    }
}
