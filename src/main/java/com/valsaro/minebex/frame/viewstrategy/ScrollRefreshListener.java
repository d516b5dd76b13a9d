/*
 * Forwards a pull-to-refresh gesture on a ScrollView to a ScrollViewStrategy: the strategy reloads
 * first, then its onPullRefresh hook runs.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ScrollRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final ScrollViewStrategy outer;

    ScrollRefreshListener(ScrollViewStrategy scrollViewStrategy) {
        outer = scrollViewStrategy;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        outer.refresh();
        outer.onPullRefresh();
    }
}
