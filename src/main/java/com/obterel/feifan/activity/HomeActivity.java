package com.obterel.feifan.activity;

import android.content.Intent;
import android.os.Bundle;

import com.obterel.feifan.R;
import com.obterel.feifan.holder.IntHolder;
import com.obterel.feifan.share.BottomBarConfig;
import com.obterel.feifan.share.UpdateChecker;
import com.obterel.feifan.widget.bottombar.BottomBarView;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;

import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 首页: the bottom bar's tabs (BottomBarConfig), each tab's fragment shown in ll_main. The tab to
 * show comes from the extra "tab", the route that opened the screen (feifan://feifan/home, brand,
 * order, mine) or an IntHolder posted after login; the extra "goto" carries an Ads to open.
 */
public class HomeActivity extends BaseActivity implements BottomBarView.TabSelectListener {

    private static final List<String> ROUTES = Arrays.asList("/home", "/brand", "/order", "/mine");

    /**
     * The pages of the three web tabs, in tab order; the mine tab is native.
     */
    private static final String[] TAB_URLS = {"http://m.store.example/ffms/i/home.html",
            "http://m.store.example/ffms/i/brand.html", "http://m.store.example/ffms/i/order.html", null};

    private BottomBarView bottomBar;
    private FragmentSwitcher fragmentSwitcher;
    /**
     * The tab an IntHolder posted while the screen could not switch fragments, -1 when none.
     */
    private int postedTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarEnabled(false);
        setContentView(R.layout.activity_home);
        fragmentSwitcher = new FragmentSwitcher(this);
        bottomBar = (BottomBarView) findViewById(R.id.bottom_bar);
        bottomBar.setTabs(BottomBarConfig.bottomBarItems);
        bottomBar.setOnTabClickListener(this);
        int tab = getTab(getIntent());
        if (tab > 0) {
            bottomBar.setCheckPos(tab);
        } else {
            onTabSelected(0);
        }
        openAds(getIntent());
        // BaseActivity unregisters in onDestroy.
        EventBus.getDefault().register(this);
        UpdateChecker.checkForUpdate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int tab = getTab(intent);
        if (tab >= 0) {
            bottomBar.setCheckPos(tab);
        }
        openAds(intent);
    }

    /**
     * The extra "tab", else the tab of the route, else -1.
     */
    private int getTab(Intent intent) {
        return intent.getIntExtra("tab", intent.getData() != null ? ROUTES.indexOf(intent.getData().getPath()) : -1);
    }

    private void openAds(Intent intent) {
        Bundle bundle = intent.getBundleExtra("goto");
        Ads ads = bundle != null ? (Ads) bundle.getParcelable("ads") : null;
        if (ads != null) {
            AdsHandlerChain.handleAds(ads, this);
        }
    }

    public void onEventMainThread(IntHolder holder) {
        if (getSupportFragmentManager().isStateSaved()) {
            postedTab = holder.value;
        } else {
            bottomBar.setCheckPos(holder.value);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (postedTab >= 0) {
            bottomBar.setCheckPos(postedTab);
            postedTab = -1;
        }
    }

    @Override
    public void onTabSelected(int position) {
        Bundle args = new Bundle();
        args.putString("url", TAB_URLS[position]);
        fragmentSwitcher.switchTo(BottomBarConfig.bottomBarItems.get(position).fragmentClassName, args, true);
    }

    @Override
    public void onTabReselected(int position) {
    }

    @Override
    public boolean onTabIntercept(int position) {
        return false;
    }
}
