/*
 * Drives page tracking from Activity and Fragment lifecycle calls. Entry methods choose a path by
 * class annotation: PageTrack pages get a fresh root AnalyseState, SecondaryTrack fragments get a
 * child of the nearest parent's state, and TabTrack fragments reuse the parent's state object,
 * each stored through AnalyseStore.bindAndReport. resumePage and finishPage look that state up,
 * time it through DurationManager, send page_start and page_end for root states and notify
 * TrackDispatcher; removePage drops listeners and the stored state. enterActivity or enterFragment
 * must run first, otherwise the lookups find nothing and the later calls do nothing.
 */
package com.valsaro.minebex.analyse;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.annotation.FieldTrack;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.annotation.SecondaryTrack;
import com.valsaro.minebex.analyse.annotation.TabTrack;
import com.valsaro.minebex.analyse.superclass.AnalyseActivity;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 1.记录View生命周期和View的结构化。
 * 2.记录展示，点击，页面时长。
 */

public class AnalyseManager {

    private static AnalyseManager instance = new AnalyseManager();

    public static AnalyseManager getInstance() {
        return instance;
    }

    private AnalyseStore store;
    private TrackDispatcher dispatcher;
    private DurationManager durationTracker;

    private AnalyseManager() {
        store = AnalyseStore.getInstance();
        dispatcher = TrackDispatcher.getInstance();
        durationTracker = DurationManager.getInstance();
    }

    public void enterActivity(Activity activity) {
        if (isPageTracked(activity)) {
            startPage(activity);
        }
    }

    public void enterFragment(Fragment fragment) {
        //根
        if (isPageTracked(fragment)) {
            startPage(fragment);
        }
        //二级
        else if (isSecondaryTracked(fragment)) {
            startFragment(fragment);
        }
        //tab
        else if (isTabTracked(fragment)) {
            startTabFragment(fragment);
        }
    }

    //针对带有 PageTrack 标识的 activity 和 Fragment
    private void startPage(Object page) {

        // Root state: level stays 0 and parent null, so toMap writes the value under the page key.
        AnalyseState start = new AnalyseState();
        // Only reached when isPageTracked is true, so the annotation is non-null here.
        PageTrack pageTrack = page.getClass().getAnnotation(PageTrack.class);
        start.value = pageTrack.value();
        //是否上报
        start.needReport = pageTrack.needReport();
        //链接参数
        try {
            //A 如果是 AnalyseActivity, 从 HBRouter 获取 target 以填充 router.
            if (page instanceof AnalyseActivity) {
                // Only the first target entry is used; an exception in either branch is printed
                // and the state is still stored, just without a router.
                List<String> items = HBRouter.getTarget(page);
                if (items != null && items.size() > 0) {
                    start.router = ((AnalyseActivity) page).getListItem(items, 0);
                }
            }
            //B 如果是 AnalyseFragment, 尝试从 Fragment.getArguments() 中获取数据以填充 router.
            else if (page instanceof AnalyseFragment) {
                Bundle bundle = ((AnalyseFragment) page).getArguments();
                if (bundle != null) {
                    String router = bundle.getString("analyse_target", null);
                    if (!TextUtils.isEmpty(router))
                        start.router = router;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //使用 FieldTrack 尝试获取 extras 参数.
        fillFieldValues(page, start, pageTrack);
        //缓存状态并绑定监听器.
        store.bindAndReport(page, start);
    }

    //针对二级fragment
    private void startFragment(Fragment fragment) {
        //寻找最近的页面事件
        AnalyseState last = findFragmentState(fragment);
        // When neither the parent fragment nor the activity has a state, nothing is stored and
        // later resume or finish calls for this fragment do nothing.
        if (last != null) {
            // Child state: its level is the parent's plus one, so toMap adds this fragment's name
            // under tab at level 1 or subtab at level 2, on top of the parent's keys.
            AnalyseState state = new AnalyseState(last);
            //设置 tab 名称
            applyFragmentTab(fragment, state);
            store.bindAndReport(fragment, state);
        }
    }

    //针对 tab 子 fragment
    private void startTabFragment(Fragment fragment) {
        AnalyseState last = findFragmentState(fragment);
        if (last != null) {
            // The parent's state object itself is stored, not a child copy, so listeners attached
            // for this fragment are registered under the parent's state.
            store.bindAndReport(fragment, last);
        }
    }

    /**
     * 将标记了 {@link FieldTrack} 注解的 Field 依照反射逐个拿出 key 和 value 添加到 extras 中.<br/>
     * 前提条件是在类上的注释了 {@link PageTrack#collectFields} 为 true.
     */
    public static void fillFieldValues(Object page, AnalyseState start, PageTrack pageTrack) {
        // With collectFields false nothing is added. Values go through String.valueOf, so a null
        // field becomes the string "null", and a repeated key keeps the last field scanned.
        if (pageTrack.collectFields()) {
            //使用反射获取参数
            for (Field field : page.getClass().getDeclaredFields()) {
                if (field.isAnnotationPresent(FieldTrack.class)) {
                    field.setAccessible(true);
                    try {
                        String key = field.getAnnotation(FieldTrack.class).key();
                        String value = String.valueOf(field.get(page));
                        start.extras.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * getParentFragment() is tried first and getActivity() second; the result is null when neither has a stored state.
     */
    public AnalyseState findFragmentState(Fragment fragment) {
        AnalyseState found = null;
        if (fragment.getParentFragment() != null)
            found = store.getState(fragment.getParentFragment());
        if (found == null && fragment.getActivity() != null)
            found = store.getState(fragment.getActivity());
        return found;
    }

    private void applyFragmentTab(Fragment fragment, AnalyseState state) {
        // The cast requires a SecondaryTrack fragment to extend AnalyseFragment, otherwise it
        // throws ClassCastException; an empty page name falls back to a fixed placeholder.
        String pageName = ((AnalyseFragment) fragment).getPageName();
        state.value = TextUtils.isEmpty(pageName) ? "unknow_tab" : pageName;
    }

    /**
     * 记录页面打开数据.
     * 被标注的页面开始计时, 根页面上报 {@code page_start}, 并通知监听器.
     */
    public void resumePage(Object page) {

        AnalyseState state = store.getState(page);

        // Only PageTrack and SecondaryTrack pages are timed; TabTrack fragments, which share their
        // parent's state, only notify listeners.
        if (state != null)
            reportPageStart(state, isPageTracked(page) || isSecondaryTracked(page));
    }

    private void reportPageStart(AnalyseState state, boolean needReport) {
        if (needReport) {
            // startTiming returns the gap since the last stopTiming; e.g. a page ended at 10,000
            // ms and this one starting at 10,750 ms gives tc = 750.
            long time = durationTracker.startTiming(state);

            // Only root states (level 0) send page_start; secondary fragments are timed but not
            // reported.
            if (state.isRoot()) {
                Map<String, Object> map = state.toMap();
                //添加来源页面参数
                putSourceKv(durationTracker.getLastState(state), map);
                //距上个页面结束的时长
                map.put("tc", time);
                com.minebex.common.analyse.AnalyseManager.getAnalytics().track("page_start", map);
            }
        }

        dispatcher.notifyPageStart(state);
    }

    public static void putSourceKv(AnalyseState lastState, Map<String, Object> map) {
        if (lastState != null) {
            map.put("source_kv", lastState.toMap());
        }
    }


    /**
     * 记录页面关闭数据.
     * 通知监听器, 被标注的页面停止计时, 根页面上报 {@code page_end}.
     *
     * @see #resumePage(Object)
     */
    public void finishPage(Object page) {
        AnalyseState state = store.getState(page);
        if (state != null)
            reportPageEnd(state, isTracked(page));
    }

    private void reportPageEnd(AnalyseState state, boolean needReport) {

        // Listeners are notified before timing stops, the reverse of reportPageStart, where timing
        // starts before notification.
        dispatcher.notifyPageEnd(state);
        if (needReport) {
            AnalyseState lastState = durationTracker.getLastState(state);
            long duration = durationTracker.stopTiming(state);
            Map<String, Object> map = state.toMap();

            if (state.isRoot()) {
                // stopTiming returns -1 when no start was recorded, so tp is then left out rather
                // than sent negative; a zero duration is left out too.
                if (duration > 0) {
                    map.put("tp", duration);
                }
                //添加来源页面参数
                putSourceKv(lastState, map);
                com.minebex.common.analyse.AnalyseManager.getAnalytics().track("page_end", map);
            }

        }
    }

    //移除生命周期监听
    public void removePage(Object page) {
        // After this, resume and finish calls for the page do nothing until it is entered again.
        AnalyseState state = store.getState(page);
        dispatcher.removeListener(state);
        store.removeState(page);
    }

    /**
     * A null page means the currently timed page's state is used. Caller entries win: state keys,
     * tab (from ViewPagerAnalyzer.sTab) and e_name are added only when absent. A null map is
     * replaced by a new one; a non-null map is changed in place.
     */
    public void reportAdClick(Object page, String elementName, Map paramMap) {//统计当前页面实际trackKey和trackValue，参数，点击元素名字

        AnalyseState state;
        if (page == null)
            state = durationTracker.getCurrentState();
        else
            state = store.getState(page);

        if (paramMap == null) {
            paramMap = new HashMap();
        }

        if (state != null) {//页面实际trackKey和trackValue添加到paramMap
            Map stateMap = state.toMap();
            for (Object key : stateMap.keySet()) {
                if (!paramMap.containsKey(key))
                    paramMap.put(key, stateMap.get(key));
            }
        }

        if (!paramMap.containsKey("tab"))
            paramMap.put("tab", ViewPagerAnalyzer.sTab);
        if (!paramMap.containsKey("e_name"))
            paramMap.put("e_name", elementName);
        com.minebex.common.analyse.AnalyseManager.getAnalytics().track("ad_click", paramMap);
    }


    public static boolean isPageTracked(Object page) {
        return page.getClass().isAnnotationPresent(PageTrack.class);
    }

    public static boolean isSecondaryTracked(Object page) {
        return page.getClass().isAnnotationPresent(SecondaryTrack.class);
    }

    public static boolean isTracked(Object page) {
        return isPageTracked(page) || isSecondaryTracked(page);
    }


    public boolean isTabTracked(Object page) {
        return page.getClass().isAnnotationPresent(TabTrack.class);
    }


}
