// Stand-in for the pull-to-refresh library fork (com.handmark.pulltorefresh.library): a ListView
// with pull-to-refresh (see PullToRefreshBase) and load-more. When the user scrolls the last row
// into sight and the helper can load more, the footer shows "loading" and the helper's onLoadMore
// runs; no further load starts until onLoadMoreComplete(). After onLoadMoreFailed() the footer
// asks for a tap, and scrolling loads nothing until the tap or onLoadMoreComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class AutoLoadMoreListView extends PullToRefreshBase<ListView> {

    public interface OnLoadMoreHelper {
        boolean canLoadMore();

        void onLoadMore();
    }

    private OnLoadMoreHelper mLoadMoreHelper;
    private AbsListView.OnScrollListener mOnScrollListener;
    private final TextView mFooterView;
    private boolean mLoading;
    private boolean mManualLoad;
    private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    public AutoLoadMoreListView(Context context) {
        this(context, null);
    }

    public AutoLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(0, padding, 0, padding);
        mFooterView.setVisibility(View.GONE);
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mManualLoad) {
                    loadMore();
                }
            }
        });
        // The text sits in a wrapper, so a hidden footer takes no height.
        FrameLayout footer = new FrameLayout(context);
        footer.addView(mFooterView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        getRefreshableView().addFooterView(footer, null, false);
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Layout passes report here too; only a scroll by the user loads.
                ListView list = getRefreshableView();
                int dataCount = totalItemCount - list.getHeaderViewsCount() - list.getFooterViewsCount();
                if (mScrollState != SCROLL_STATE_IDLE && !mLoading && !mManualLoad && mLoadMoreHelper != null
                        && dataCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && mLoadMoreHelper.canLoadMore()) {
                    loadMore();
                }
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    public void setOnLoadMoreHelper(OnLoadMoreHelper helper) {
        mLoadMoreHelper = helper;
    }

    public AbsListView.OnScrollListener getOnScrollListener() {
        return mOnScrollListener;
    }

    /**
     * The list's own scroll listener drives load-more and hands every event on to this one.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /**
     * A load has ended with a result: back to loading by scrolling, footer hidden.
     */
    public void onLoadMoreComplete() {
        mLoading = false;
        mManualLoad = false;
        mFooterView.setVisibility(View.GONE);
    }

    /**
     * A load has failed: the footer asks for a tap to load again, while more can load.
     */
    public void onLoadMoreFailed() {
        mLoading = false;
        mManualLoad = true;
        if (mLoadMoreHelper != null && mLoadMoreHelper.canLoadMore()) {
            mFooterView.setText("点击加载更多");
            mFooterView.setVisibility(View.VISIBLE);
        } else {
            mFooterView.setVisibility(View.GONE);
        }
    }

    private void loadMore() {
        mLoading = true;
        mManualLoad = false;
        mFooterView.setText("正在加载...");
        mFooterView.setVisibility(View.VISIBLE);
        mLoadMoreHelper.onLoadMore();
    }
}
