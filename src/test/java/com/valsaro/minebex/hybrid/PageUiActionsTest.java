/*
 * Checks the page actions that change the web screen by sending each through the page that open
 * sets up and then reading its reply. Dialog and menu actions return null from send and answer
 * once the user acts. The tests play that user with button clicks, a menu click or a drag, and the
 * other actions answer at once. toolbar finds the toolbar by the base library's id, while the menu
 * and web view ids come from the app's own R.
 */
package com.valsaro.minebex.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.obterel.feifan.R;
import com.obterel.feifan.WebPageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The actions that act on the page's screen: dialogs, title, nav bar, pull, gestures, loading, toast. */
@RunWith(RobolectricTestRunner.class)
public class PageUiActionsTest extends WebPageTest {

    private Toolbar toolbar() {
        return (Toolbar) activity.findViewById(com.valsaro.minebex.base.R.id.toolbar);
    }

    @Test
    public void alertAndConfirmAnswerWithTheButtonTapped() {
        open(PAGE, "");
        assertNull(send("alert", "{\"title\":\"提示\",\"message\":\"已下单\"}"));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // When no button titles are given, alert's positive button reads 确定.
        assertEquals("确定", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("null, null", answer());

        assertNull(send("confirm", "{\"title\":\"提示\",\"message\":\"确认充值?\"}"));
        tap(DialogInterface.BUTTON_NEGATIVE);
        // The negative button answers 'cancel' and the positive one answers 'ok', also when
        // okTitle is given.
        assertEquals("null, 'cancel'", answer());
        send("confirm", "{\"title\":\"提示\",\"message\":\"确认充值?\",\"okTitle\":\"充值\"}");
        tap(DialogInterface.BUTTON_POSITIVE);
        assertEquals("null, 'ok'", answer());

        assertEquals("{\"code\":2,\"message\":\"invalid param message\"}", send("confirm", "{\"title\":\"提示\"}"));
    }

    @Test
    public void changeTitleAndTheRightButton() {
        open(PAGE, "");
        assertEquals("null, null", send("changeTitle", "{\"title\":\"充值中心\"}"));
        assertEquals("充值中心", toolbar().getTitle());
        assertEquals("{\"code\":2,\"message\":\"invalid param title\"}", send("changeTitle", "{}"));

        assertNull(send("customNavBarRightBtn", "{\"title\":\"记录\"}"));
        assertEquals("记录", toolbar().getMenu().findItem(R.id.web_right_button).getTitle());
        shadowOf(activity).clickMenuItem(R.id.web_right_button);
        assertEquals("null, null", answer());

        // hidden:true answers true at once and removes the item. hidden:false puts the item back
        // with its earlier title, 记录.
        assertEquals("null, true", send("customNavBarRightBtn", "{\"hidden\":true}"));
        assertNull(toolbar().getMenu().findItem(R.id.web_right_button));
        assertEquals("null, true", send("customNavBarRightBtn", "{\"hidden\":false}"));
        assertEquals("记录", toolbar().getMenu().findItem(R.id.web_right_button).getTitle());
    }

    @Test
    public void disablePullToRefreshStopsThePull() {
        open(PAGE, "");
        assertEquals("null, null", send("disablePullToRefresh", "{}"));
        // Draws a finger down the web view from y 20 to y 600. With pull-to-refresh off, no load
        // with extra headers follows the drag.
        drag(activity.findViewById(R.id.wv_main), 100, 20, 100, 600);
        assertNull(shadowOf(webView).getLastAdditionalHttpHeaders());
    }

    @Test
    public void panbackGestureTurnsTheSwipeBackOffAndOn() {
        open(PAGE, "");
        View decor = activity.getWindow().getDecorView();
        send("panbackGesture", "{\"enable\":false}");
        // A drag from the left edge (x 2 to x 300) is the swipe-back gesture. Turned off, it
        // leaves the activity running; turned on, it finishes the activity.
        drag(decor, 2, 200, 300, 200);
        assertFalse(activity.isFinishing());
        send("panbackGesture", "{\"enable\":true}");
        drag(decor, 2, 200, 300, 200);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingAndToast() {
        open(PAGE, "");
        assertEquals("null, null", send("showLoading", "{\"title\":\"加载中\"}"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("null, null", send("dismissLoading", "{}"));
        // dismissLoading hides the same dialog that showLoading showed.
        assertFalse(loading.isShowing());

        assertEquals("null, null", send("showToast", "{\"title\":\"已复制\"}"));
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshReloadsAndOnCloseAnswersWhenThePageCloses() {
        open(PAGE, "");
        assertEquals("null, null", send("refresh", "{}"));
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // onClose waits, and the swipe-back that closes the page is what releases its answer.
        assertNull(send("onClose", "{}"));
        drag(activity.getWindow().getDecorView(), 2, 200, 300, 200);
        assertEquals("null, null", answer());
        assertTrue(activity.isFinishing());
    }
}
