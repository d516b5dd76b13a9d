/*
 * Reports which list rows were in view when a page is shown, by tracking a "list_show" event with
 * their ids. Each pull-to-refresh recycler view gets one VisibleRange through a static weak map,
 * so every tracker built for that view shares the range left by the last report. onShow builds a
 * parameter map from the AnalyseState and fills it from the adapter through fillVisibleIds. It
 * then adds any extra parameters and sends the event only when analyse ids were found.
 */
package com.valsaro.minebex.analyse;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.recyclerview.BaseRecyclerAdapter;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class RecyclerExposureTracker implements PageListener {
    /**
     * The map is keyed per view, not per tracker, and its weak keys let an entry go once its view
     * is collected.
     */
    private static WeakHashMap<PullToRefreshRecyclerView, VisibleRange> sRanges = new WeakHashMap();
    /**
     * Held weakly, so trackListShow does nothing once the view is gone.
     */
    private WeakReference<PullToRefreshRecyclerView> viewRef;
    private VisibleRange range;
    /**
     * When non-null, its entries are copied into the event map after the ids, so any equal keys
     * replace them.
     */
    private Map extraParams;

    public RecyclerExposureTracker(PullToRefreshRecyclerView pullToRefreshRecyclerView) {
        this.viewRef = new WeakReference(pullToRefreshRecyclerView);
        if (sRanges.get(pullToRefreshRecyclerView) == null) {
            sRanges.put(pullToRefreshRecyclerView, new VisibleRange());
        }
        this.range = sRanges.get(pullToRefreshRecyclerView);
    }

    @Override
    public void onEnter(AnalyseState analyseState) {
    }

    @Override
    public void onShow(AnalyseState analyseState) {
        trackListShow(analyseState);
    }

    public void trackListShow(AnalyseState analyseState) {
        if (this.viewRef.get() != null) {
            Map map = analyseState.toMap();
            boolean hasIds = fillVisibleIds(map);
            if (this.extraParams != null) {
                map.putAll(this.extraParams);
            }
            if (hasIds) {
                com.minebex.common.analyse.AnalyseManager.getAnalytics().track("list_show", map);
            }
        }
    }

    private boolean fillVisibleIds(Map map) {
        boolean hasIds = true;
        RecyclerView recyclerView = this.viewRef.get().getRefreshableView();
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return false;
        }
        if (!(recyclerView.getAdapter() instanceof BaseRecyclerAdapter)) {
            return false;
        }
        BaseRecyclerAdapter baseRecyclerAdapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Header rows are subtracted so that positions index the adapter's data. For example, with
        // a header and rows 0 to 5 on screen, first becomes -1 and last becomes 4.
        int lastPosition = layoutManager.findLastVisibleItemPosition() - (baseRecyclerAdapter.hasHeader() ? 1 : 0);
        int firstPosition = layoutManager.findFirstVisibleItemPosition() - (baseRecyclerAdapter.hasHeader() ? 1 : 0);
        // A negative first position is clamped to 0 only when last is above 0, so the pair -1 and
        // 4 becomes 0 and 4.
        if (lastPosition > 0) {
            firstPosition = Math.max(0, firstPosition);
        }
        String analyseIds;
        String recomIds;
        // Cover the items between the previously reported range and the current one
        if (this.range.lastIndex == lastPosition && this.range.firstIndex == firstPosition) {
            // A range equal to the stored one is reported again in full.
            analyseIds = baseRecyclerAdapter.getAnalyseIds(firstPosition, lastPosition);
            recomIds = baseRecyclerAdapter.getRecomIds(firstPosition, lastPosition);
        } else if (firstPosition <= this.range.firstIndex && lastPosition <= this.range.lastIndex) {
            // The view scrolled back toward the top, so the report runs from the new first to the
            // old last. For example, an old range of 5 to 9 and a new one of 3 to 7 query 3 to 9.
            analyseIds = baseRecyclerAdapter.getAnalyseIds(firstPosition, this.range.lastIndex);
            recomIds = baseRecyclerAdapter.getRecomIds(firstPosition, this.range.lastIndex);
        } else {
            // Otherwise the report runs from the old first to the new last, so an old range of 3
            // to 7 and a new one of 5 to 9 query 3 to 9.
            analyseIds = baseRecyclerAdapter.getAnalyseIds(this.range.firstIndex, lastPosition);
            recomIds = baseRecyclerAdapter.getRecomIds(this.range.firstIndex, lastPosition);
        }
        // Stored after the queries so the next report is measured from this range.
        this.range.lastIndex = lastPosition;
        this.range.firstIndex = firstPosition;
        // Without analyse ids the method returns false and no event is sent, even when recom ids
        // were put in the map.
        if (TextUtils.isEmpty(analyseIds)) {
            hasIds = false;
        } else {
            map.put("ids", analyseIds);
        }
        if (!TextUtils.isEmpty(recomIds)) {
            try {
                // The first comma-separated recom id goes in on its own; the full string follows
                // under recom_ids.
                map.put("recom_id", recomIds.split(",")[0]);
            } catch (Exception e) {
            }
            map.put("recom_ids", recomIds);
        }
        return hasIds;
    }
}
