/*
 * A ViewPager that reports tab visits: each page selection, and the initial setAdapter unless
 * deferred, ends the previous tab with page_tab_end and starts the new one with page_tab_start.
 * Its own internal listener always stays installed and forwards callbacks to a single external
 * listener, so setOnPageChangeListener replaces only the external one. The last start map is kept
 * and later sent as the end event with tp computed from its start_timestamp, and the current tab
 * title is published in the static sTab that AnalyseManager.reportAdClick reads.
 */
package com.valsaro.minebex.analyse;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ViewPagerAnalyzer extends HackyViewPager {
    /**
     * Shared by all instances, so the tab most recently started by any pager wins.
     */
    public static String sTab;
    private boolean disableAnalyseTab = false;
    private HashMap<String, Object> mLastIndexMap;
    private int mLastIndex = 0;
    private Handler mHandler = new Handler();
    private ViewPager.OnPageChangeListener onPageChangeListener; //外部OnPageChangeListener
    /**
     * When true, setAdapter skips the initial tab report; later page selections still report.
     */
    private boolean isThisViewPageAdapterBeforePageReady;
    private Object pageBelong;
    private ViewPager.OnPageChangeListener internalListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

        }

        @Override
        public void onPageSelected(int position) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(position);
            }

            if (getAdapter() != null) {
                analyseTab(position);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };
    private Map mAdditionalMap;

    public ViewPagerAnalyzer(Context context) {
        super(context);

        setTag("view_Pager");
        // Calls super directly because the override below would store internalListener as the
        // external listener, and it would then forward to itself.
        super.setOnPageChangeListener(internalListener);
    }

    public ViewPagerAnalyzer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTag("view_Pager");
        super.setOnPageChangeListener(internalListener);

    }

    public void setAdditionMap(Map additionalMap) {

        this.mAdditionalMap = additionalMap;
    }


    public void setThisViewPageAdapterBeforePageReady(boolean isThisViewPageAdapterBeforePageReady) {
        this.isThisViewPageAdapterBeforePageReady = isThisViewPageAdapterBeforePageReady;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {

        super.setAdapter(adapter);
        if (!isThisViewPageAdapterBeforePageReady) {
            analyseTab(0);
        }
    }

    public void disableAnalyseTab(boolean isDisable) {
        this.disableAnalyseTab = isDisable;
    }


    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        super.setOnPageChangeListener(internalListener);
    }

    public void setPageBelong(Object pageBelong) {
        this.pageBelong = pageBelong;
    }

    private void analyseTab(int index) {

        if (disableAnalyseTab) {
            return;
        }

        try {
            // End goes before start because reportPageTabStart replaces mLastIndexMap, the map
            // that reportPageTabEnd sends. Exceptions are printed instead of leaving the page
            // change callback.
            reportPageTabEnd(index, null);
            reportPageTabStart(index, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public Fragment getCurrentFragment() {
        return getFragment(getCurrentItem(), false);
    }


    /**
     * For FragmentPagerAdapter, reads its private mFragmentManager by reflection and finds the
     * fragment by the tag built from pager id and position; for FragmentStatePagerAdapter, calls
     * instantiateItem. With ensureCreate a missing fragment is built through getItem, for
     * FragmentPagerAdapter only. Any exception yields null.
     */
    private Fragment getFragment(int pos, boolean ensureCreate) {
        try {

            PagerAdapter adapter = getAdapter();
            if (adapter != null) {
                Fragment f = null;
                if (adapter instanceof FragmentPagerAdapter) {
                    Field mFragmentManagerField = FragmentPagerAdapter.class.getDeclaredField("mFragmentManager");
                    mFragmentManagerField.setAccessible(true);
                    FragmentManager fragmentManager = (FragmentManager) mFragmentManagerField.get(adapter);
                    if (fragmentManager != null) {
                        f = fragmentManager.findFragmentByTag(makeFragmentName(getId(), pos));
                    }
                } else if (adapter instanceof FragmentStatePagerAdapter) {
                    f = (Fragment) adapter.instantiateItem(this, pos);
                }


                if (f == null && ensureCreate) {
                    if (adapter instanceof FragmentPagerAdapter) {
                        f = ((FragmentPagerAdapter) adapter).getItem(pos);
                    }
                }

                return f;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private String makeFragmentName(int viewId, long index) {
        // E.g. pager id 100 and index 2 give android:switcher:100:2.
        return "android:switcher:" + viewId + ":" + index;
    }

    @Override
    public void draw(Canvas canvas) {

        try {
            super.draw(canvas);
        } catch (StackOverflowError e) {
            //栈溢出时稍后重绘
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            }, 5);
        }

    }


    protected void reportPageTabStart(int index, AnalyseState state) {
        HashMap map = new HashMap<>();
        Fragment child = getFragment(index, true);
        // When no fragment is found or created at index, nothing is reported and the previous tab
        // map stays in place.
        if (child != null) {
            CharSequence pageTitle = getAdapter().getPageTitle(index);
            String tab = String.valueOf(pageTitle);

            map.put("tab", tab);
            //将当前tab值给静态变量sTab
            sTab = tab;

            map.put("start_timestamp", System.currentTimeMillis());


            AnalyseState currentState = DurationManager.getInstance().getCurrentState();
            //如果 state 是 root（即没有 parent），Map 中才需要添加 router。
            if (currentState != null && currentState.isRoot()) {
                map.put("router", currentState.router);
                AnalyseManager.putSourceKv(DurationManager.getInstance().getLastState(currentState), map);
            }

            // source_tab is the previous tab's title, taken from the map that was just ended.
            if (mLastIndexMap != null)
                map.put("source_tab", mLastIndexMap.get("tab"));// 来源Tab

            if (mAdditionalMap != null) {//附加信息
                map.putAll(mAdditionalMap);
            }

            com.minebex.common.analyse.AnalyseManager.getAnalytics().track("page_tab_start", map);

            mLastIndexMap = map;
            mLastIndex = index;
        }

    }

    protected void reportPageTabEnd(int index, AnalyseState state) {


        //0<=mLastIndex<getAdapter().getCount()
        if (mLastIndex >= 0 && mLastIndex < getAdapter().getCount() && mLastIndexMap != null) {

            mLastIndexMap.put("tp", System.currentTimeMillis() - (Long) mLastIndexMap.get("start_timestamp"));
            com.minebex.common.analyse.AnalyseManager.getAnalytics().track("page_tab_end", mLastIndexMap);

        }
    }
}
