/*
 * Runs the analytics, ad, remote-config and server-time jobs the way the app triggers them, then
 * checks what reaches the shop back end's collector, ad slots and gateway log. Events are matched
 * to a run by the analytics session id, read either from the bridge's getFeedbackLog answer or
 * from AnalyseManager. Each test waits with await() until the session's sys_stop event or another
 * sign has arrived. Three small activities declared below, TrackedPage, AdsPage and ConfigPage,
 * give the tests a @PageTrack page and pages marked for ad slots, and two EventBus subscribers
 * count the events they receive.
 */
package com.obterel.feifan.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.minebex.common.analyse.AnalyseManager;
import com.obterel.feifan.WebPageTest;
import com.obterel.feifan.activity.HomeActivity;
import com.obterel.feifan.activity.WebViewActivity;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsGroup;
import com.valsaro.minebex.ad.AdsManager;
import com.valsaro.minebex.ad.AdsRequest;
import com.valsaro.minebex.ad.marker.MethodMarker;
import com.valsaro.minebex.ad.marker.TypeMarker;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.event.SysStopEvent;
import com.valsaro.minebex.model.MartShowItem;
import com.valsaro.minebex.recyclerview.BaseRecyclerAdapter;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeSync;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.AdSlots;
import de.greenrobot.event.EventBus;

/**
 * The jobs of analytics, ads, remote config and server time, each run from the app's start
 * or from a page the way the app opens it, against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobsTest extends WebPageTest {

    @Before
    public void forgetEvents() {
        // The collector keeps events across tests; clearing them makes the index-0 lookups refer
        // to this test's events.
        shop.collector.events.clear();
    }

    @Test
    public void eventsOfTheStartTheTabsAndTheBridgeReachTheCollector() {
        SysStops stops = new SysStops();
        // Registered before the home screen starts, so the SysStopEvent posted when it stops is
        // counted.
        EventBus.getDefault().register(stops);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        settle();
        // The web view is found by type in the home screen's view tree, since the home tab's
        // bridge answers these messages; send() reads this field.
        webView = find(home.get().getWindow().getDecorView(), WebView.class);
        send("logEvent", "{\"type\":\"kSearchClick\",\"params\":{\"word\":\"奶粉\"}}");
        // A login event is sent as well, but the assertions below expect no login event in the
        // collector.
        send("logEvent", "{\"type\":\"login\",\"params\":{\"uid\":\"7\"}}");
        // The answer looks like "null, 'abc'"; the regex removes the leading "null, '" and the
        // closing quote, leaving abc as the session id.
        String session = send("getFeedbackLog", "{}").replaceAll("^null, '|'$", "");
        assertEquals("null, 'HomeActivity'", send("getFeedbackLogCurrentHead", "{}"));
        ((ViewGroup) home.get().findViewById(com.obterel.feifan.R.id.bottom_bar)).getChildAt(1).performClick();
        home.pause().stop();
        // The checks below run only once this session's sys_stop is in the collector.
        await(() -> !events(session, "sys_stop").isEmpty());

        assertEquals(1, events(session, "sys_start").size());
        Map<String, Object> search = events(session, "kSearchClick").get(0);
        // Each event's fields sit in its kv map; the app's name and version appear beside the
        // params the page sent.
        assertEquals("奶粉", kv(search).get("word"));
        assertEquals("feifan", kv(search).get("appnm"));
        assertEquals("1.0.0", kv(search).get("version_name"));
        assertTrue(events(session, "login").isEmpty());
        assertEquals("HomeWebFragment", kv(events(session, "page_end").get(0)).get("page"));
        assertEquals("BrandWebFragment", kv(events(session, "page_start").get(0)).get("page"));
        assertEquals(1, stops.count);
    }

    @Test
    public void outsideDebugModeTheEventsGoEncryptedToTheReleaseCollector() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Logging is off only around the stop, so the upload made then is the non-debug one: the
        // last call to the collector host goes to /m3.gif, with data in which the event name is
        // not readable.
        LogUtils.logEnabled = false;
        home.pause().stop();
        String session = AnalyseManager.getAnalytics().getSessionId(true);
        await(() -> !events(session, "sys_stop").isEmpty());
        // Logging is switched back on so the tests that follow run with it enabled again.
        LogUtils.logEnabled = true;

        backend.Backend.Call upload = null;
        for (backend.Backend.Call call : shop.backend.calls()) {
            // The loop keeps the last call made to the collector host.
            upload = "collector.example".equals(call.host) ? call : upload;
        }
        assertEquals("/m3.gif", upload.path);
        assertFalse(upload.form.get("data").contains("sys_stop"));
    }

    @Test
    public void aTrackedPageReportsItsTimeItsListsAndItsTabs() {
        ActivityController<TrackedPage> controller = Robolectric.buildActivity(TrackedPage.class).setup();
        settle();
        // Moving to the second tab ends the first tab and starts the second one, with the first
        // given as source_tab.
        controller.get().pager.setCurrentItem(1);
        controller.pause().stop();
        String session = AnalyseManager.getAnalytics().getSessionId(true);
        await(() -> !events(session, "sys_stop").isEmpty());

        // tc on page_start and tp on page_end are checked for presence only, not for their values.
        assertTrue(kv(events(session, "page_start").get(0)).containsKey("tc"));
        Map<String, Object> end = kv(events(session, "page_end").get(0));
        assertEquals("订单列表", end.get("page"));
        assertTrue(end.containsKey("tp"));
        List<Object> shown = new ArrayList<>();
        for (Map<String, Object> event : events(session, "list_show")) {
            assertEquals("订单列表", kv(event).get("page"));
            shown.add(kv(event).get("ids"));
        }
        // The list view reports ids 1,2,3 and the recycler 4,5, each as one comma-joined list_show
        // event tagged with the @PageTrack name.
        assertTrue(shown.toString(), shown.contains("1,2,3") && shown.contains("4,5"));
        List<Map<String, Object>> tabStarts = events(session, "page_tab_start");
        assertEquals("全部", kv(tabStarts.get(0)).get("tab"));
        assertEquals("待付款", kv(tabStarts.get(1)).get("tab"));
        assertEquals("全部", kv(tabStarts.get(1)).get("source_tab"));
        assertEquals("全部", kv(events(session, "page_tab_end").get(0)).get("tab"));
    }

    @Test
    public void adsComeFromTheNetworkThenMemoryAndDiskAndAgainAfterLogin() {
        Map<String, Object> banner = new HashMap<>();
        banner.put("title", "开学季");
        banner.put("target", "feifan/mine");
        List<Map<String, Object>> slot = new ArrayList<>();
        slot.add(banner);
        // Slot 31 gets one banner whose target is an app route.
        shop.ads.slots.put(AdsPage.SLOT, slot);

        // While the config fetch fails, the banner must still arrive from the ad request itself.
        shop.backend.outages.put("sapi.store.example/resource/config/", 503); // the ad's config fetch fails
        assertEquals("开学季", openAdsPage().ads.get(0).title);
        shop.backend.outages.clear();
        assertEquals(1, requests(AdsPage.SLOT).size());
        assertEquals("开学季", openAdsPage().ads.get(0).title);
        AdsManager.getInstance().clearMemory();
        assertEquals("开学季", openAdsPage().ads.get(0).title);
        // AdsPage is opened three times, once after clearMemory, yet slot 31 is requested once, so
        // the second and third opens are served from memory and then from disk.
        assertEquals(1, requests(AdsPage.SLOT).size());

        UserSessionManager.saveSession(shop.newSession(10001));
        UserSessionManager.saveUserInfo(JsonUtils.fromJson("{\"user_tag\":5}", MinebexUserInfo.class));
        assertEquals("开学季", openAdsPage().ads.get(0).title);
        // After signing in with user_tag 5, opening the page requests the slot again, and that
        // second request carries the tag.
        assertEquals(2, requests(AdsPage.SLOT).size());
        assertEquals(5, requests(AdsPage.SLOT).get(1).userTag);
    }

    @Test
    public void adsThatArriveBeforeAPageHasStartedAreLeftToIt() {
        ShadowLog.clear();
        // Only create() runs, so the page has not started when the slot 33 ad group arrives.
        ActivityController<AdsPage> created = Robolectric.buildActivity(AdsPage.class).create();
        AdsArrivals arrivals = new AdsArrivals();
        EventBus.getDefault().register(arrivals);
        new AdsRequest().setAdId(33).load();
        await(() -> arrivals.count > 0);
        created.destroy();
        // The test passes when no Event log entry carries an exception, so delivering to a page
        // that has not started must not throw.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Event")) {
            assertNull(item.msg, item.throwable);
        }
    }

    @Test
    public void anAdClickOpensItsRouteOrItsWebPageAndIsReported() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<HomeActivity> first = openAd("feifan/mine", 3);
        Intent routed = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals("feifan://feifan/mine", routed.getDataString());
        openAd("http://m.store.example/ffms/i/brand.html", 4).pause().stop();
        first.pause().stop();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.store.example/ffms/i/brand.html", web.getStringExtra("url"));

        String session = AnalyseManager.getAnalytics().getSessionId(true);
        // Stopping both activities lets both ad_click events reach the collector; they are checked
        // in click order.
        await(() -> events(session, "ad_click").size() == 2);
        assertEquals("feifan/mine", kv(events(session, "ad_click").get(0)).get("target"));
        // rid comes back as the Double 4.0, because numbers in the parsed kv map are doubles.
        assertEquals(4.0, kv(events(session, "ad_click").get(1)).get("rid"));
    }

    @Test
    public void anAdForAnOlderVersionOpensAfterAnUpdateToATwoDigitPart() {
        Application app = RuntimeEnvironment.getApplication();
        // Installed 1.10.0 against the ad's ver 1.9.0: the route opening shows 1.10.0 counts as
        // not older, which a plain string comparison would not give since '1' sorts before '9'.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10.0";
        Ads ads = new Ads();
        ads.target = "feifan/mine";
        ads.ver = "1.9.0";
        Bundle extra = new Bundle();
        extra.putParcelable("ads", ads);
        Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("goto", extra)).setup();
        assertEquals("feifan://feifan/mine", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void theRemoteConfigArrivesWithAnAdAndIsUsedByTheNextRequests() {
        shop.resources.setConfig("enable_msgpack", true);
        shop.resources.setConfig("is_use_https", true);
        // The cache version gets a nanoTime suffix so it differs from any value saved by an
        // earlier test.
        shop.resources.setConfig("hybrid_cache_version", "h5-" + System.nanoTime());
        ShadowLog.clear();
        // The saved config is removed so the await below sees only a config fetched in this test.
        PreferenceUtils.removeKey(RuntimeEnvironment.getApplication(), "minebex_pref_config");
        // ConfigPage only marks ad slot 32; opening it makes the ad request that the config
        // arrives with.
        Robolectric.buildActivity(ConfigPage.class).setup();
        await(() -> !PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "minebex_pref_config").isEmpty());

        assertTrue(ConfigManager.getInstance().enableMsgPack());
        assertEquals(shop.resources.config.get("hybrid_cache_version"), ConfigManager.getInstance().getHybridCacheVersion());
        // A ConfigManager log entry is awaited before the signed-in part starts.
        await(() -> ShadowLog.getLogsForTag("ConfigManager").size() > 0);

        signIn(10001, "小飞");
        // The home screen opened with tab 3 shows the nickname once the feifan.maishou.user.get
        // call returns; that call is then checked for the msgpack query value and the https scheme
        // switched on by the config.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tab", 3)).setup().get();
        await(() -> "小飞".equals(((TextView) home.findViewById(com.obterel.feifan.R.id.tv_nick)).getText().toString()));
        assertTrue(gatewayCalls("feifan.maishou.user.get").get(0).query.containsValue("msgpack"));
        assertEquals("https", gatewayCalls("feifan.maishou.user.get").get(0).uri.getScheme());
    }

    @Test
    public void theStartSyncsTheServerTime() {
        shop.collector.offsetSeconds = 6 * 3600;
        Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // The collector's clock is 21600 s (6 hours) ahead; TimeSync.elapsedSince(0) must come
        // within 2 s of local epoch seconds plus 21600.
        await(() -> Math.abs(TimeSync.elapsedSince(0) - System.currentTimeMillis() / 1000 - 6 * 3600) <= 2);
        shop.collector.offsetSeconds = 0;
    }

    /** A page that carries @PageTrack, with a list, a recycler list and tabs. */
    @PageTrack("订单列表")
    public static class TrackedPage extends BaseActivity {
        AutoLoadMoreListView list;
        PullToRefreshRecyclerView recycler;
        /**
         * pager is read by the test to switch tabs; the list and recycler supply the list_show
         * ids.
         */
        ViewPagerAnalyzer pager;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            list = new AutoLoadMoreListView(this);
            BaseListAdapter<MartShowItem> rows = new BaseListAdapter<MartShowItem>() {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return new TextView(parent.getContext());
                }
            };
            // Ids 1, 2, 3 here and 4, 5 below are the ids list_show reports.
            rows.setList(items(1, 2, 3));
            list.getRefreshableView().setAdapter(rows);
            root.addView(list, new LinearLayout.LayoutParams(-1, 300));
            recycler = new PullToRefreshRecyclerView(this);
            recycler.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
            recycler.getRefreshableView().setAdapter(new BaseRecyclerAdapter<MartShowItem>(this, items(4, 5)) {
                public int getDataCount() {
                    return getItems().size();
                }

                public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                    return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                    };
                }

                public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
                }

                public int getItemType(int position) {
                    return 0;
                }
            });
            root.addView(recycler, new LinearLayout.LayoutParams(-1, 300));
            pager = new ViewPagerAnalyzer(this);
            // The pager needs an id, because FragmentPagerAdapter adds its fragments to the
            // container by that id.
            pager.setId(View.generateViewId());
            pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                public Fragment getItem(int position) {
                    return new Fragment();
                }

                public int getCount() {
                    return 2;
                }

                public CharSequence getPageTitle(int position) {
                    // These titles are the tab names reported in page_tab_start and page_tab_end.
                    return position == 0 ? "全部" : "待付款";
                }
            });
            root.addView(pager, new LinearLayout.LayoutParams(-1, 300));
            setContentView(root);
        }

        private static List<MartShowItem> items(int... ids) {
            List<MartShowItem> items = new ArrayList<>();
            for (int id : ids) {
                MartShowItem item = new MartShowItem();
                item.mIId = id;
                items.add(item);
            }
            return items;
        }
    }

    /** A page that shows the ads of one slot. */
    @TypeMarker(adIds = {AdsPage.SLOT})
    public static class AdsPage extends BaseActivity {
        // Ties the class marker, the method marker and the slot the tests fill with a banner.
        static final int SLOT = 31;
        List<Ads> ads;

        // Marks where slot 31's ads are delivered; openAdsPage waits until this has set the field.
        @MethodMarker(adId = SLOT)
        void showBanners(List<Ads> ads) {
            this.ads = ads;
        }
    }

    /** A page that asks for the ads of another slot. */
    @TypeMarker(adIds = {32})
    public static class ConfigPage extends BaseActivity {
    }

    public static class AdsArrivals {
        int count;

        /**
         * Counted on the main thread; the test waits until at least one group has arrived.
         */
        public void onEventMainThread(AdsGroup group) {
            count++;
        }
    }

    public static class SysStops {
        int count;

        /**
         * Counts each SysStopEvent; one home screen stopped once is expected to give exactly one.
         */
        public void onEvent(SysStopEvent event) {
            count++;
        }
    }

    private AdsPage openAdsPage() {
        AdsPage page = Robolectric.buildActivity(AdsPage.class).setup().get();
        // Returns only after the ads were delivered, so callers can read them at once.
        await(() -> page.ads != null);
        return page;
    }

    private ActivityController<HomeActivity> openAd(String target, int rid) {
        Ads ads = new Ads();
        ads.target = target;
        ads.rid = rid;
        Bundle extra = new Bundle();
        extra.putParcelable("ads", ads);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("goto", extra);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    private static List<AdSlots.Request> requests(int slot) {
        List<AdSlots.Request> found = new ArrayList<>();
        // A copy is iterated, so requests recorded during the loop do not disturb it.
        for (AdSlots.Request request : new ArrayList<>(shop.ads.requests)) {
            if (request.slot == slot) {
                found.add(request);
            }
        }
        return found;
    }

    private static List<backend.Backend.Call> gatewayCalls(String method) {
        List<backend.Backend.Call> found = new ArrayList<>();
        for (backend.Backend.Call call : shop.backend.calls()) {
            // Gateway calls are matched by their method parameter.
            if (method.equals(call.param("method"))) {
                found.add(call);
            }
        }
        return found;
    }

    /** The collector's events of this session and type. */
    private static List<Map<String, Object>> events(String session, String type) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> event : shop.collector.events(type)) {
            // Keeps only this session's events, leaving out other sessions still held by the
            // collector.
            if (session.equals(event.get("sessionId"))) {
                found.add(event);
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> kv(Map<String, Object> event) {
        // kv holds the event's own fields as a nested map.
        return (Map<String, Object>) event.get("kv");
    }
}
