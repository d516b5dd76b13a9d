package com.valsaro.minebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.obterel.feifan.WebPageTest;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

/** What the framework's screens do around a web page the app opens: the swipe-back tip, the WebView's teardown. */
@RunWith(RobolectricTestRunner.class)
public class WebScreenTest extends WebPageTest {

    private ArrayList<View> tips() {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.tips_swipe_back), View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    @Test
    public void theFirstSwipeBackScreenShowsTheTipForThreeSeconds() {
        // PreferenceUtils keeps the first test's preferences in a static: this app starts with none.
        ReflectionHelpers.setStaticField(PreferenceUtils.class, "preferences", null);
        open(PAGE, "");
        assertEquals(1, tips().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(1, tips().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, tips().size());

        open(PAGE, "");
        assertEquals(0, tips().size());
    }

    /**
     * Closing the page lets go of the WebView's clients and stops it; the rest of the teardown is
     * posted to the WebView's handler, which the WebView's provider gives on a device and
     * Robolectric's does not.
     */
    @Test
    public void closingThePageLetsGoOfItsWebView() {
        open(PAGE, "");
        controller.pause().stop().destroy();
        assertNull(shadowOf(webView).getWebViewClient());
        assertNull(shadowOf(webView).getWebChromeClient());
    }
}
