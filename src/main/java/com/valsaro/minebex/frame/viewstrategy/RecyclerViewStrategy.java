/*
 * Adapts ListViewStrategy to a pull-to-refresh RecyclerView. It reuses page, hasMore, dataList,
 * refresh() and the executor while replacing view setup and the response handler. Load-more comes
 * from LoadMoreRecyclerAdapter's scroll listener rather than the list view, and items are added
 * and cleared through that adapter. The inherited adapter field stays null, because createAdapter
 * is fixed to return null and the parent's createView is not called; getTracker therefore reports
 * recyclerAdapter.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.AnalyseItem;
import com.valsaro.minebex.basesdk.R;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.loadmore.LoadMoreRecyclerAdapter;
import com.valsaro.minebex.frame.model.ListResult;
import com.valsaro.minebex.net.RequestCallback;
import com.valsaro.minebex.recyclerview.HeaderSpanSizeLookup;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewStrategy<D, M> extends ListViewStrategy<D, M> {

    protected PullToRefreshRecyclerView refreshView;
    public LoadMoreRecyclerAdapter<D> recyclerAdapter;
    protected RecyclerView recyclerView;

    /**
     * 总是返回null
     */
    @Override
    protected final BaseListAdapter<D> createAdapter() {
        return null;
    }

    /**
     * 创建布局管理器
     */
    protected abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * 创建recyclerAdapter，子类必须重载哦
     */
    protected abstract LoadMoreRecyclerAdapter<D> createRecyclerAdapter();

    /**
     * 创建布局并初始化。
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View rootView;
        if (parent == null) {
            rootView = inflater.inflate(R.layout.page_load_more_recycler, null);
        } else {
            rootView = inflater.inflate(R.layout.page_load_more_recycler, parent, false);
        }
        refreshView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.auto_load);
        emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
        recyclerView = refreshView.getRefreshableView();
        backToTopButton = (BackToTopButton) rootView.findViewById(R.id.back_top);

        // The result must be a LinearLayoutManager or subclass, because attachRecyclerView casts
        // it.
        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        // 设置网格布局管理器时要进行特殊处理，header需要独占1排
        if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new HeaderSpanSizeLookup(recyclerView));
        }

        // Set before attachRecyclerView, which reads the layout manager back from the
        // RecyclerView.
        recyclerView.setLayoutManager(layoutManager);

        // Must not return null; the calls that follow use it directly.
        recyclerAdapter = createRecyclerAdapter();

        recyclerAdapter.attachRecyclerView(recyclerView);

        View headerView = createHeaderView(inflater, recyclerView);
        if (headerView != null) {
            recyclerAdapter.setHeaderView(headerView);
        }

        // A null item list is replaced with a new one passed to addItems, so the inherited
        // refresh() never sees a null dataList.
        dataList = recyclerAdapter.getItems();
        if (dataList == null) {
            dataList = new ArrayList<>();
            recyclerAdapter.addItems(dataList);
        }

        recyclerView.setAdapter(recyclerAdapter);

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refresh();
                onPullRefresh();
            }
        });

        // The adapter's scroll listener calls canLoadMore and onLoadMore; page and hasMore are the
        // fields the callback below updates.
        recyclerAdapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                DataRequest<M> request = createRequest(page);
                if (request != null) {
                    // Type 2 lets DataLoader.create pick an AdapterLoader, since this adapter
                    // implements Refreshable, so the footer is updated after the reply.
                    request.setLoadingType(2);
                    request.setRequestListener(requestListener);
                    requestExecutor.execute(request);
                }
            }
        });

        // Assigned last; the helper reads requestListener when a load runs, not when it is
        // created.
        requestListener = createRequestListener();

        return rootView;
    }

    @Override
    public PullToRefreshBase getPullView() {
        return refreshView;
    }

    @Override
    protected RequestCallback<M> createRequestListener() {
        return new RequestCallback<M>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(M m) {
                List<D> itemList;
                if (m instanceof List) {
                    itemList = (List<D>) m;
                } else if (m instanceof ListResult) {
                    itemList = ((ListResult<D>) m).getList();
                } else {
                    // 不支持的结果类型
                    return;
                }
                // The first page replaces the adapter's items; later pages append.
                if (page == 1) {
                    recyclerAdapter.clearItems();
                }
                // This handler calls no notify method itself; changes go only through clearItems
                // and addItems.
                if (itemList == null || itemList.isEmpty()) {
                    // An empty page ends load-more until the next refresh resets hasMore, and page
                    // stays put.
                    hasMore = false;
                } else {
                    page++;
                    recyclerAdapter.addItems(itemList);
                    onDataLoaded(m);
                }
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onComplete() {
            }
        };
    }

    @Override
    public AnalyseItem getTracker() {
        return recyclerAdapter;
    }
}
