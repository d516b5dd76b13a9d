/*
 * Exercises WebViewActivity opened through the webview route with a page URL: the settings and
 * bridge it gives the web view, the toolbar title and share button, pull-to-refresh reload,
 * back-to-top, link routing and the share flow. Each test calls open(PAGE, query) from
 * WebPageTest, which stores the controller, activity and inner web view in fields that the helpers
 * and assertions then read. The share test also plays the page's side through pageShares.
 */
package com.obterel.feifan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebViewClient;

import com.obterel.feifan.R;
import com.obterel.feifan.WebPageTest;
import com.obterel.feifan.base.UrlRouter;
import com.valsaro.minebex.account.UserSessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends WebPageTest {

    private Toolbar toolbar() {
        // The toolbar comes from the base library's layout, so its id is taken from that library's
        // R class, not the app's.
        return (Toolbar) activity.findViewById(com.valsaro.minebex.base.R.id.toolbar);
    }

    @Test
    public void routeOpensThePageWithTheBridgeAndTheShareButton() {
        open(PAGE, "");
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The expected text starts with a space, so the hybrid marker and app token sit after
        // other user-agent text, not at its start.
        assertTrue(webView.getSettings().getUserAgentString().contains(" Hybrid/1.0.1 Feifan/"));
        assertNotNull(shadowOf(webView).getJavascriptInterface("WebViewJavascriptBridge"));
        assertEquals(activity.getString(R.string.web_share), toolbar().getMenu().findItem(R.id.web_right_button).getTitle());

        // Opening again with hideRightButton=1 replaces the fields, and the toolbar then has no
        // share item at all.
        open(PAGE, "&hideRightButton=1");
        assertNull(toolbar().getMenu().findItem(R.id.web_right_button));
    }

    @Test
    public void showsThePageTitle() {
        open(PAGE, "");
        // The title is fed through the WebChromeClient callback, as a loaded page would report it.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "话费充值");
        assertEquals("话费充值", toolbar().getTitle());
    }

    @Test
    public void pullDownReloadsThePage() {
        open(PAGE, "");
        View pull = activity.findViewById(R.id.wv_main);
        // A downward drag on the refreshable view reloads the same URL, with an If-Modified-Since
        // header holding a fixed old time, so the server sends the page in full.
        drag(pull, 100, 20, 100, 600);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Sat, 29 Oct 1994 19:43:31 GMT", shadowOf(webView).getLastAdditionalHttpHeaders().get("If-Modified-Since"));
    }

    @Test
    public void backToTopShowsBelowTheFirstScreenAndScrollsUp() {
        open(PAGE, "");
        View backTop = activity.findViewById(R.id.img_back_top);
        // A 200 px scroll keeps the button hidden and a 5000 px scroll shows it, so the threshold
        // lies between the two; the click scrolls back to 0 and hides the button again.
        webView.scrollTo(0, 200);
        assertEquals(View.GONE, backTop.getVisibility());
        webView.scrollTo(0, 5000);
        assertEquals(View.VISIBLE, backTop.getVisibility());
        backTop.performClick();
        assertEquals(0, webView.getScrollY());
        assertEquals(View.GONE, backTop.getVisibility());
    }

    @Test
    public void appLinksGoThroughTheRouterAndWebLinksStayInThePage() {
        open(PAGE, "");
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String other = "http://m.store.example/other";
        // App-scheme links return true and start the routed screen, here another WebViewActivity
        // with the decoded url extra; plain http links return false so the web view loads them
        // itself.
        assertTrue(client.shouldOverrideUrlLoading(webView, "feifan://feifan/webview?url=" + Uri.encode(other)));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(other, next.getStringExtra("url"));
        assertFalse(client.shouldOverrideUrlLoading(webView, other));
    }

    @Test
    public void outsideLinksOpenInTheAppOnlyOnItsOwnSites() {
        Activity home = open("feifan://feifan/mine").get();
        // The second host ends in the same characters as the first ("shop.example") but is refused
        // and starts nothing, so the host check is not a plain suffix match.
        assertTrue(UrlRouter.openUrl("http://m.shop.example/sale", home));
        assertEquals("http://m.shop.example/sale", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
        assertFalse(UrlRouter.openUrl("http://m.giftshop.example/sale", home));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void shareButtonAsksThePageForItsShareContent() throws Exception {
        UserSessionManager.saveSession(shop.newSession(7));
        open(PAGE, "");
        // The share button does not share at once: it loads a javascript: URL that reads the
        // page's app_share_conf element, and the content comes back through the page-side
        // interface that pageShares calls.
        shadowOf(activity).clickMenuItem(R.id.web_right_button);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:var a = document.getElementById('app_share_conf')"));
        pageShares("{\"title\":\"话费充值\",\"desc\":\"9.8折\",\"image\":\"http://m.store.example/r.png\",\"url\":\"" + PAGE + "\",\"platform\":\"weixin_qq\"}");
        settle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // With platform weixin_qq the picker offers two choices, the first labelled with the
        // friends text checked next.
        assertEquals(2, picker.getListView().getCount());
        assertEquals("微信好友", picker.getListView().getItemAtPosition(0));
    }
}
