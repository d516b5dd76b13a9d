package com.valsaro.minebex.frame.loader;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;

/**
 * 控制AutoLoadMoreListView的加载更多: a result ends the load, an error offers a tap to load again.
 */
public class AutoLoadMoreLoader extends DataLoader {

    private AutoLoadMoreListView listView;

    public AutoLoadMoreLoader(AutoLoadMoreListView listView) {
        this.listView = listView;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onResult(Object result) {
        if (listView != null) {
            listView.onLoadMoreComplete();
        }
    }

    /**
     * Called when the request fails.
     */
    @Override
    public void onError() {
        if (listView != null) {
            listView.onLoadMoreFailed();
        }
    }

    @Override
    public void onStart() {
    }
}
