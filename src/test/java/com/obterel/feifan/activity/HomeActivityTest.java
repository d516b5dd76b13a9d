/*
 * Checks the home screen's tab host: its launcher entry, a route that opens a given tab, and which
 * tab shows after a sign-in started from another tab. Each test builds HomeActivity, either
 * directly or through the shared open(...) route helper. It then reads the bottom bar, the tab
 * fragments (found by their class names used as tags) and the URL each tab's web view last loaded.
 */
package com.obterel.feifan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.obterel.feifan.FeifanApp;
import com.obterel.feifan.R;
import com.obterel.feifan.ShopTestBase;
import com.obterel.feifan.fragment.BrandWebFragment;
import com.obterel.feifan.fragment.HomeWebFragment;
import com.obterel.feifan.fragment.OrderWebFragment;
import com.obterel.feifan.widget.bottombar.BottomBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends ShopTestBase {

    @Test
    public void launcherShowsTheFourTabsAndLoadsTheHomePage() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FeifanApp);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
        // The bar and the first tab are read only after settle() has returned, not straight after
        // setup().
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        settle();
        BottomBarView bar = (BottomBarView) home.findViewById(R.id.bottom_bar);
        // The bar has exactly four tab views, and the first one's title view carries the home
        // label.
        assertEquals(4, bar.getChildCount());
        assertEquals("首页", ((TextView) bar.getChildAt(0).findViewById(R.id.bottom_bar_title)).getText().toString());
        // Tab fragments are tagged with their own class name, which is how every test here finds
        // them.
        HomeWebFragment tab = (HomeWebFragment) home.getSupportFragmentManager().findFragmentByTag(HomeWebFragment.class.getName());
        assertEquals("http://m.store.example/ffms/i/home.html", shadowOf(tab.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void orderRouteOpensTheOrderTab() {
        // The order route must land in HomeActivity for this cast to hold; the order tab then
        // loads order.html.
        HomeActivity home = (HomeActivity) open("feifan://feifan/order").get();
        OrderWebFragment tab = (OrderWebFragment) home.getSupportFragmentManager().findFragmentByTag(OrderWebFragment.class.getName());
        assertEquals("http://m.store.example/ffms/i/order.html", shadowOf(tab.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void tabPostedAtSignInIsShownOnceHomeIsBackInFront() {
        ActivityController<HomeActivity> controller = open("feifan://feifan/brand");
        // The home screen is taken down to stopped, as it is while the login screen covers it.
        controller.pause().stop();
        // The login screen is opened with from=brand and its login button clicked; startNext()
        // then builds the screen that click started.
        open("feifan://feifan/login?from=brand").get().findViewById(R.id.ll_login).performClick();
        startNext();
        // After the home screen returns through restart, resume and postResume, the test expects
        // the first tab selected and visible and the brand tab hidden, not the brand tab named by
        // from.
        controller.restart().resume().postResume();
        settle();
        HomeActivity home = controller.get();
        BottomBarView bar = (BottomBarView) home.findViewById(R.id.bottom_bar);
        assertTrue(bar.getChildAt(0).isSelected());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(HomeWebFragment.class.getName()).isVisible());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(BrandWebFragment.class.getName()).isHidden());
    }
}
