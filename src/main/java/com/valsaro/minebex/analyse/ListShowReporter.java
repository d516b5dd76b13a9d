/*
 * Reports which rows of a pull-to-refresh list were shown, as a list_show event, when its page is
 * shown. Each reporter holds the list weakly and shares one VisibleRange per list through a static
 * weak map, so several reporters for the same list see the same previous range. fillVisibleIds
 * computes the visible adapter range, widens it with the previously recorded one, asks an
 * AnalyseAdapter for ids and records the new range; the event is sent only for an AnalyseAdapter
 * with a non-empty ids string.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.analyse.superclass.AnalyseAdapter;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class ListShowReporter implements PageListener {
    private static WeakHashMap<AutoLoadMoreListView, VisibleRange> viewRanges = new WeakHashMap<AutoLoadMoreListView, VisibleRange>();
    protected WeakReference<AutoLoadMoreListView> listRef;
    private Map extras;
    private VisibleRange range;

    public ListShowReporter(AutoLoadMoreListView list) {
        listRef = new WeakReference<AutoLoadMoreListView>(list);

        if (viewRanges.get(list) == null) {
            viewRanges.put(list, new VisibleRange());
        }

        range = viewRanges.get(list);
    }

    @Override
    public void onEnter(AnalyseState state) {

    }

    @Override
    public void onShow(AnalyseState state) {
        reportListShow(state);
    }

    //参数：1.记录的页面参数 2.附加参数 3.id
    public void reportListShow(AnalyseState state) {
        // Nothing is reported once the list has been collected.
        if (listRef.get() != null) {
            Map map = state.toMap();
            boolean report = fillVisibleIds(map);

            if (extras != null) {
                map.putAll(extras);
            }

            //未配置Router时使用当前页面的router
            Object router = map.get("router");
            // A missing or empty router is filled from DurationManager's current page.
            if (router == null || (router instanceof String && TextUtils.isEmpty((String) router))) {
                map.put("router", DurationManager.getInstance().getCurrentState().router);
            }

            if (report)
                com.minebex.common.analyse.AnalyseManager.getAnalytics().track("list_show", map);
        }
    }

    protected boolean fillVisibleIds(Map map) {
        AutoLoadMoreListView pullView = listRef.get();
        ListView list = pullView.getRefreshableView();
        ListAdapter adapter = list.getAdapter();


        if (list == null || adapter == null)
            return false;
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        String analyseIds, recomIds;
        // 如果是有补充数据的adapter
        if (adapter instanceof AnalyseAdapter) {
            AnalyseAdapter analyseAdapter = (AnalyseAdapter) adapter;
            // Positions are shifted by the header count to index the wrapped adapter; e.g. 2
            // headers and visible rows 1..6 give first = -1 and last = 4, and first is then
            // clamped to 0.
            int last = list.getLastVisiblePosition() - list.getHeaderViewsCount();

            int first = list.getFirstVisiblePosition() - list.getHeaderViewsCount();

            if (last > 0) {
                first = Math.max(0, first);
            }
            int analyseCount = analyseAdapter.getCount();

            //last 不超过最后一项
            if (first < analyseCount && last >= analyseCount) {
                last = Math.max(first, analyseCount - 1);
            }
            // An unchanged range is reported as is; a range that moved up reports from the new
            // first to the old last; any other reports from the old first to the new last, e.g.
            // old 3..8 and new 5..10 give 3..10.
            if (range.lastIndex == last && range.firstIndex == first) {
                analyseIds = analyseAdapter.getAnalyseIds(first, last);
                recomIds = analyseAdapter.getRecomIds(first, last);
            } else if (first <= range.firstIndex && last <= range.lastIndex) { //reversed figure
                analyseIds = analyseAdapter.getAnalyseIds(first, range.lastIndex);
                recomIds = analyseAdapter.getRecomIds(first, range.lastIndex);
            } else { //递进的滑动图形
                analyseIds = analyseAdapter.getAnalyseIds(range.firstIndex, last);
                recomIds = analyseAdapter.getRecomIds(range.firstIndex, last);
            }
            //记录上次滑动的界面范围
            range.lastIndex = last;
            range.firstIndex = first;


            if (!TextUtils.isEmpty(analyseIds)) {
                map.put("ids", analyseIds);
            } else {
                return false;
            }

            if (!TextUtils.isEmpty(recomIds)) {
                try {
                    // recom_id takes the first comma-separated id, while recom_ids keeps the whole
                    // string.
                    String[] split = recomIds.split(",");
                    if (split != null && split.length > 0) {
                        map.put("recom_id", split[0]);
                    }
                } catch (Exception ignored) {
                }
                map.put("recom_ids", recomIds);
            }
        } else {
            return false;
        }


        return true;
    }
}
