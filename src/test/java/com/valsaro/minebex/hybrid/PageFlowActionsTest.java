/*
 * Checks the page actions that reply only after something outside the page finishes: a started
 * screen returning a result, a dialog choice, or the page coming back to the front. For these,
 * send returns null, and the reply is read afterwards through answer. Before reading it, the test
 * plays the other side with receiveResult, a dialog click, or a pause and resume. Contacts serves
 * the contact pick so that getPhoneNumber has a number to return.
 */
package com.valsaro.minebex.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.obterel.feifan.WebPageTest;
import com.obterel.feifan.activity.LoginActivity;
import com.obterel.feifan.activity.WebViewActivity;
import com.valsaro.minebex.account.UserSessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The actions that go out of the page and answer later: ajax, checkout, login, share, contacts, links. */
@RunWith(RobolectricTestRunner.class)
public class PageFlowActionsTest extends WebPageTest {

    @Test
    public void ajaxDirectAndThroughTheGatewayThenTradeConfirm() throws Exception {
        open(PAGE, "");
        String items = send("ajax", "{\"url\":\"http://m.store.example/trade/items\"}");
        // The reply itself is the assertion's message, so a failure shows what came back.
        assertTrue(items, items.startsWith("null, '[{\"iid\":1,\"title\":\"话费充值100元\",\"price\":9800}"));

        // Adds two of item 1 to the cart through the gateway, using the method named in query. The
        // cart_id in the reply is what tradeConfirm needs next.
        String added = send("ajax", "{\"url\":\"<default-api-url>\",\"method\":\"post\",\"query\":{\"method\":\"minebex.cart.add\"},\"form\":{\"iid\":1,\"num\":2}}");
        String cartId = new JSONObject(added.substring("null, ".length())).getString("cart_id");

        assertEquals("null, null", send("tradeConfirm", "{\"cart_id\":\"" + cartId + "\",\"phone\":\"13800138000\"}"));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("minebex://pay"), pay.getData());
        assertEquals(cartId, pay.getStringExtra("cate_ids"));
        // The price handed to payment is the cart's total: 2 items at 9800 each make 19600.
        assertEquals(19600, pay.getIntExtra("price", 0));
        assertEquals("{\"phone_charged\":\"13800138000\"}", pay.getStringExtra("additional"));

        // An unknown cart id fails with code 0 and the server's message, not with a parameter
        // error.
        assertEquals("{\"code\":0,\"message\":\"购物车商品不存在\"}", send("tradeConfirm", "{\"cart_id\":\"999\",\"phone\":\"13800138000\"}"));
        assertEquals("{\"code\":2,\"message\":\"invalid param url\"}", send("ajax", "{}"));
    }

    @Test
    public void loginAnswersOnceTheLoginScreenSucceedsThenUserInfoRefreshes() throws Exception {
        open(PAGE, "");
        assertEquals("{\"code\":3,\"message\":\"not logged in\"}", send("refreshUserInfo", "{}"));
        // While nobody is signed in, login answers nothing at once: it starts the login screen and
        // waits for that screen's result.
        assertNull(send("login", "{}"));
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Signs in before the result arrives, as the login screen would. The session read here is
        // therefore the one the answer must carry.
        signIn(10007, "小飞");
        String session = UserSessionManager.getSession();
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        JSONObject result = new JSONObject(answer().substring("null, ".length()));
        assertEquals(session, result.getString("session"));
        assertEquals(32, result.getString("sign").length());

        assertEquals("null, null", send("refreshUserInfo", "{}"));
        // Once signed in, login answers at once with the user instead of starting the login screen
        // again.
        assertEquals("10007", new JSONObject(send("login", "{}").substring("null, ".length())).getString("uid"));
        assertEquals("null, true", send("checkLogin", "{}"));
    }

    @Test
    public void loginAndContactPickAnswerWhenTheUserLeavesThem() {
        open(PAGE, "");
        assertNull(send("login", "{}"));
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
        // A cancelled login answers with the same code-3 error that refreshUserInfo gives before
        // sign-in, whereas a cancelled contact pick below answers null with no error.
        assertEquals("{\"code\":3,\"message\":\"not logged in\"}", answer());

        assertNull(send("getPhoneNumber", "{}"));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("null, null", answer());
    }

    @Test
    public void shareAnswersWithThePlatformOnceItShared() {
        open(PAGE, "");
        assertEquals("{\"code\":2,\"message\":\"invalid param image\"}", send("share", "{}"));
        assertNull(send("share", "{\"image\":\"http://m.store.example/recharge.png\",\"platforms\":[\"qq\",\"weixin\"]}"));
        // Picks the first platform in the list. The answer then names that platform once its
        // screen has returned through agree.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent qq = shadowOf(activity).getNextStartedActivityForResult().intent;
        agree(activity, qq);
        assertEquals("null, 'qq'", answer());
    }

    @Test
    public void getPhoneNumberAnswersWithThePickedContactsNumber() {
        // Registers the provider under both authorities so that the pick resolves whichever
        // contacts URI the action queries.
        Robolectric.setupContentProvider(Contacts.class, "contacts");
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        open(PAGE, "");
        assertNull(send("getPhoneNumber", "{}"));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked URI ends in contact 7, which Contacts maps to the number 13800138000.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://contacts/people/7")));
        assertEquals("null, '13800138000'", answer());
    }

    @Test
    public void openUrlOpensAppLinksAndAnswersWhenThePageIsBack() {
        open(PAGE, "");
        assertNull(send("openURL", "{\"url\":\"feifan://feifan/webview?url=http%3A%2F%2Fm.store.example%2Fother\"}"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        controller.pause().resume();
        assertEquals("null, null", answer());
        assertEquals("{\"code\":2,\"message\":\"invalid param url\"}", send("openURL", "{\"url\":\"http://m.store.example/other\"}"));
    }

    /** Plays the contacts app: contact 7 has the number 13800138000. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().startsWith("/people/")) {
                MatrixCursor contact = new MatrixCursor(new String[]{"_id"});
                contact.addRow(new Object[]{uri.getLastPathSegment()});
                return contact;
            }
            MatrixCursor phones = new MatrixCursor(new String[]{"data1"});
            // The phone lookup matches on the first selection argument, so contact 7 gets one row
            // and any other id gets an empty cursor.
            if ("7".equals(args[0])) {
                phones.addRow(new Object[]{"13800138000"});
            }
            return phones;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
