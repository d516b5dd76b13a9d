/*
 * Adds a footer-driven load-more state machine to a RecyclerView adapter. Scrolling to the end
 * shows a loading footer and asks the helper for the next page. After a page arrives, refresh()
 * resets the state and keeps or removes the footer. After a failure, loadMore() switches to a
 * tap-to-load footer that stops automatic loading. The loading and manualLoad flags are shared
 * between the scroll listener and these two methods. The footer is changed only through the base
 * class's setter, since this class's own setter ignores callers.
 */
package com.valsaro.minebex.frame.loadmore;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.basesdk.R;
import com.valsaro.minebex.recyclerview.BaseRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public abstract class LoadMoreRecyclerAdapter<T> extends BaseRecyclerAdapter<T> implements Refreshable {

    private RecyclerView recyclerView;
    private AutoLoadMoreListView.OnLoadMoreHelper loadMoreHelper;
    /**
     * True after loadMore() until refresh(); while set, scrolling never triggers a load.
     */
    private boolean manualLoad;
    private View loadingView;
    private View manualLoadingView;
    /**
     * Set when an automatic load starts and cleared only by refresh() or loadMore(), so each page
     * is requested once.
     */
    private boolean loading;

    private FooterProvider footerProvider;
    private static FooterProvider defaultFooter;

    /**
     * 使用默认footerView提供者的构造函数
     */
    public LoadMoreRecyclerAdapter(Context context, List<T> list) {
        super(context, list);
        footerProvider = defaultFooter;
    }

    /**
     * 使用默认footerView提供者的构造函数
     */
    public LoadMoreRecyclerAdapter(Fragment fragment, List<T> list) {
        super(fragment, list);
        footerProvider = defaultFooter;
    }

    public void setLoadMoreHelper(AutoLoadMoreListView.OnLoadMoreHelper helper) {
        loadMoreHelper = helper;
    }

    public interface FooterProvider {

        boolean hasFooter();

        View createFooter(RecyclerView recyclerView);
    }

    /**
     * 绑定RecyclerView，滚动到底部时自动加载更多
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The RecyclerView must already have a LinearLayoutManager or a subclass such as
        // GridLayoutManager, or this cast fails.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // RecyclerView reports a zero scroll after layout changes; ignoring it keeps a
                // layout pass from starting a load.
                if (dx == 0 && dy == 0) {
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                if (loadMoreHelper == null) {
                    return;
                }
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Example: with 21 items counted and the last visible position at 20, 21 <= 21
                // holds and a load starts.
                if (!loading && !manualLoad && totalItemCount <= (lastVisibleItem + 1)) {
                    if (loadMoreHelper.canLoadMore()) {
                        if (footerView == null) {
                            addFooter(false);
                        }
                        loading = true;
                        loadMoreHelper.onLoadMore();
                    }
                }
            }
        });
    }

    // footer由加载状态控制，忽略外部设置
    @Override
    public void setFooterView(View view) {
    }

    protected View getLoadingView() {
        if (loadingView == null) {
            loadingView = LayoutInflater.from(context).inflate(R.layout.loading_view, recyclerView, false);
        }
        return loadingView;
    }

    protected View getManualLoadingView() {
        if (manualLoadingView == null) {
            manualLoadingView = LayoutInflater.from(context).inflate(R.layout.manual_loading_view, recyclerView, false);
            manualLoadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Swaps the tap target for the loading view. manualLoad stays true, so
                    // scrolling still cannot start another load until refresh() runs.
                    LoadMoreRecyclerAdapter.super.setFooterView(getLoadingView());
                    notifyItemChanged(getItemCount() - 1);
                    loadMoreHelper.onLoadMore();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        return manualLoadingView;
    }

    @Override
    public void refresh() {
        loading = false;
        manualLoad = false;
        // More pages remain, so the automatic loading footer stays in place for the next scroll.
        if (loadMoreHelper != null && loadMoreHelper.canLoadMore()) {
            addFooter(false);
        } else {
            removeFooter();
            // Without more pages, an optional end footer from the provider replaces the loading
            // footer.
            if (footerProvider != null && footerProvider.hasFooter()) {
                showFooter();
            }
        }
    }

    // 从adapter中移除footerview
    private void removeFooter() {
        boolean exist = footerView != null;
        if (exist) {
            notifyItemRemoved(getItemCount() - 1);
            super.setFooterView(null);
        }
    }

    // 在adapter中显示footer
    private void showFooter() {
        View footer = footerProvider.createFooter(recyclerView);
        if (footerView == null) {
            super.setFooterView(footer);
            notifyItemInserted(getItemCount() - 1);
        } else {
            super.setFooterView(footer);
            notifyItemChanged(getItemCount() - 1);
        }
    }

    // 往adapter加入load item并notify(使之生效)
    private void addFooter(boolean manual) {
        View footer;
        if (manual) {
            footer = getManualLoadingView();
        } else {
            footer = getLoadingView();
        }
        // Insert versus change is chosen by whether a footer is already present, so RecyclerView
        // is told of a new row only once.
        if (footerView == null) {
            super.setFooterView(footer);
            notifyItemInserted(getItemCount() - 1);
        } else {
            super.setFooterView(footer);
            notifyItemChanged(getItemCount() - 1);
        }
    }

    // 手动加载更多
    @Override
    public void loadMore() {
        loading = false;
        manualLoad = true;
        // Shows the manual footer only when more pages remain; otherwise the footer goes away
        // entirely.
        if (loadMoreHelper != null && loadMoreHelper.canLoadMore()) {
            addFooter(true);
        } else {
            removeFooter();
        }
    }

}
