/*
 * Forwards a pull-to-refresh gesture on a ListView to a ModelViewStrategy, reloading first and
 * then calling its onPullRefresh hook.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ModelRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final ModelViewStrategy outer;

    ModelRefreshListener(ModelViewStrategy modelViewStrategy) {
        outer = modelViewStrategy;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        outer.refresh();
        outer.onPullRefresh();
    }
}
