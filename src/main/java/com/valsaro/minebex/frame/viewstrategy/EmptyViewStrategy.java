/*
 * A ViewStrategy that does nothing. It ignores the executor, refresh and release, and returns null
 * for its view, pull view and empty view, so callers must accept null from each.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.frame.RequestManager;
import com.valsaro.minebex.views.EmptyView;

public class EmptyViewStrategy implements ViewStrategy {
    @Override
    public void setRequestExecutor(RequestManager requestExecutor) {

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    public PullToRefreshBase getPullView() {
        return null;
    }

    @Override
    public void refresh() {
    }

    @Override
    public EmptyView getEmptyView() {
        return null;
    }

    @Override
    public void release() {
    }
}
