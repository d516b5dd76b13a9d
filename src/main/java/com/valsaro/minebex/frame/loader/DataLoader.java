/*
 * Base for the objects that react to a request's start, result, error and completion, plus a
 * factory that picks one from the request's loading type. Type 1 gets a DialogLoader built around
 * a dialog from the host, and type 2 gets a loader bound to the host's pull-to-refresh view. Type
 * 3 gets an EmptyLoader, and any other value gets a shared do-nothing loader.
 */
package com.valsaro.minebex.frame.loader;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameHost;
import com.valsaro.minebex.frame.loadmore.Refreshable;

import java.util.Map;

public abstract class DataLoader {

    public abstract void onComplete();

    public abstract void onResult(Object result);

    public abstract void onError();

    public abstract void onStart();

    /**
     * Holds no state, so one static instance serves every case that has nothing to update.
     */
    private static DataLoader noOp = new DataLoader() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onResult(Object result) {
        }

        @Override
        public void onError() {
        }

        @Override
        public void onStart() {
        }
    };

    public static DataLoader create(DataRequest request, Map<String, DataRequest> requestMap, FrameHost frameHost) {
        DataLoader loader;
        switch (request.getLoadingType()) {
            case 1:
                // 对话框loading
                loader = new DialogLoader(frameHost.createLoadingDialog(request), requestMap);
                break;
            case 2:
                // 由下拉刷新控件处理
                PullToRefreshBase pullToRefreshView = frameHost.getRefreshView();
                // Checked before the recycler case. A list view gets an AutoLoadMoreLoader, while
                // a recycler view is served only when its adapter implements Refreshable, as
                // LoadMoreRecyclerAdapter does.
                if (pullToRefreshView instanceof AutoLoadMoreListView) {
                    AutoLoadMoreListView moreListView = (AutoLoadMoreListView) pullToRefreshView;
                    loader = new AutoLoadMoreLoader(moreListView);
                } else if (pullToRefreshView instanceof PullToRefreshRecyclerView) {
                    RecyclerView.Adapter adapter = ((PullToRefreshRecyclerView) pullToRefreshView).getRefreshableView().getAdapter();
                    if (adapter instanceof Refreshable) {
                        loader = new AdapterLoader((Refreshable) adapter);
                    } else {
                        loader = noOp;
                    }
                } else {
                    // Also reached when the host has no refresh view, since instanceof is false
                    // for null.
                    loader = noOp;
                }
                break;
            case 3:
                // 由EmptyView处理
                loader = new EmptyLoader(frameHost);
                break;
            default:
                loader = noOp;
        }
        return loader;
    }
}
