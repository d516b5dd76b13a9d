/*
 * Drives a paged, pull-to-refresh ListView. createView inflates the layout, wires the adapter,
 * refresh, item clicks and auto load-more, and builds the shared response handler. refresh()
 * restarts from page 1, and each load-more asks createRequest for the current page; both send
 * requests through the RequestManager with the same callback. On success the callback appends
 * items and advances page. When a page comes back empty, it sets hasMore to false, which stops
 * further load-more. setRequestExecutor and createView must run before refresh or any load.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.AnalyseItem;
import com.valsaro.minebex.basesdk.R;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.RequestManager;
import com.valsaro.minebex.frame.loadmore.Traceable;
import com.valsaro.minebex.frame.model.ListResult;
import com.valsaro.minebex.net.RequestCallback;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public abstract class ListViewStrategy<D, M> implements Traceable, ViewStrategy {

    /**
     * Read by the load-more helper's canLoadMore(); reset only by refresh().
     */
    public boolean hasMore = true;
    /**
     * Next page to request; 1 means the following success replaces the list rather than appending.
     */
    public int page = 1;
    public List<D> dataList;
    protected BaseListAdapter<D> adapter;
    protected AutoLoadMoreListView pullView;
    protected EmptyView emptyView;
    protected ListView listView;
    protected BackToTopButton backToTopButton;
    protected RequestCallback<M> requestListener;
    protected RequestManager requestExecutor;

    public AnalyseItem getTracker() {
        return adapter;
    }

    public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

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
                // Example: refresh sets page to 1, a 20-item reply clears the list, appends 20 and
                // moves page to 2, and the next load-more requests page 2.
                if (page == 1) {
                    dataList.clear();
                }
                // An empty page leaves page unchanged and ends paging until the next refresh.
                if (itemList == null || itemList.isEmpty()) {
                    hasMore = false;
                    // Page 1 may have cleared the list above.
                    adapter.notifyDataSetChanged();
                } else {
                    page++;
                    dataList.addAll(itemList);
                    // onDataLoaded runs after the items are appended but before the adapter is
                    // notified.
                    onDataLoaded(m);
                    adapter.notifyDataSetChanged();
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

    public void onDataLoaded(M m) {
    }

    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View rootView;
        if (parent == null) {
            rootView = inflater.inflate(R.layout.page_load_more_list, null);
        } else {
            rootView = inflater.inflate(R.layout.page_load_more_list, parent, false);
        }

        pullView = (AutoLoadMoreListView) rootView.findViewById(R.id.auto_load);
        emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
        listView = pullView.getRefreshableView();
        backToTopButton = (BackToTopButton) rootView.findViewById(R.id.back_top);
        View headerView = createHeaderView(inflater, listView);
        if (headerView != null) {
            // Added with isSelectable false, so the header does not act as a list item.
            listView.addHeaderView(headerView, null, false);
        }
        // ListView shows this view in place of the list while the adapter has no items.
        listView.setEmptyView(emptyView);
        adapter = createAdapter();
        // A null list from the adapter is replaced with a new one given back through setList, so
        // dataList is never null after this.
        dataList = adapter.getList();
        if (dataList == null) {
            dataList = new ArrayList<>();
            adapter.setList(dataList);
        }
        listView.setAdapter(adapter);
        pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
                onPullRefresh();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Any exception from the bounds check or onListItemClick is caught and dropped.
                try {
                    // Example: with one header, ListView position 3 becomes item 2, and the header
                    // at 0 becomes -1 and is skipped.
                    position = position - listView.getHeaderViewsCount();
                    if (position >= 0 && position < adapter.getCount()) {
                        // onListItemClick回调的是去掉header的position
                        onListItemClick(position, adapter.getItem(position));
                    }
                } catch (Exception e) {
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        pullView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // createRequest可能返回null
                DataRequest<M> request = createRequest(page);
                if (request != null) {
                    // Type 2 lets DataLoader.create pick a loader bound to the pull view instead
                    // of the empty view.
                    request.setLoadingType(2);
                    request.setRequestListener(requestListener);
                    requestExecutor.execute(request);
                }
            }
        });
        // Created last, but the helper reads this field only when a load runs, so it sees this
        // listener.
        requestListener = createRequestListener();
        return rootView;
    }

    // 列表项点击回调，position不含header
    protected void onListItemClick(int position, D data) {
    }

    protected void onPullRefresh() {
    }

    public void refresh() {
        // Returns quietly before createView has built the list.
        if (dataList == null) {
            return;
        }
        page = 1;
        hasMore = true;
        DataRequest<M> request = createRequest(page);
        if (request != null) {
            // Type 3 makes the EmptyView show loading only for a first load. With items already
            // showing, the type is left as createRequest set it.
            if (dataList.isEmpty()) {
                // 列表为空时由EmptyView展示加载状态
                request.setLoadingType(3);
            }
            request.setRequestListener(requestListener);
            requestExecutor.execute(request);
        }
    }

    @Override
    public EmptyView getEmptyView() {
        return emptyView;
    }

    @Override
    public void release() {
        // Expects createView to have run. Afterwards refresh returns early because dataList is
        // null.
        adapter = null;
        dataList.clear();
        dataList = null;
        requestListener = null;
    }

    public PullToRefreshBase getPullView() {
        return pullView;
    }

    @Override
    public void setRequestExecutor(RequestManager requestExecutor) {
        this.requestExecutor = requestExecutor;
    }

    protected abstract DataRequest<M> createRequest(int page);

    protected abstract BaseListAdapter<D> createAdapter();

}
