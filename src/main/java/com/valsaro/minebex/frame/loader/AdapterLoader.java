/*
 * Forwards request outcomes to a Refreshable adapter: a result triggers refresh(), an error
 * triggers loadMore(), and start and completion do nothing.
 */
package com.valsaro.minebex.frame.loader;

import com.valsaro.minebex.frame.loadmore.Refreshable;

/**
 * 控制adapter的refresh和loadmore,用于PullToRefreshRecyclerView。
 */
public class AdapterLoader extends DataLoader {

    /**
     * May be null, in which case every callback is ignored.
     */
    private Refreshable adapter;

    public AdapterLoader(Refreshable adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onResult(Object result) {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public void onError() {
        if (adapter != null) {
            adapter.loadMore();
        }
    }

    @Override
    public void onStart() {

    }
}
