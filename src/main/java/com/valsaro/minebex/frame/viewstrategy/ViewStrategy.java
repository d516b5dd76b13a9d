/*
 * Contract for a page's view and loading logic: set the executor, build the view, refresh, and
 * release when done.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.frame.RequestManager;
import com.valsaro.minebex.views.EmptyView;

public interface ViewStrategy {

    void setRequestExecutor(RequestManager requestExecutor);

    View createView(LayoutInflater inflater, ViewGroup parent);

    /**
     * May return null, as EmptyViewStrategy does.
     */
    PullToRefreshBase getPullView();

    void refresh();

    EmptyView getEmptyView();

    void release();

}
