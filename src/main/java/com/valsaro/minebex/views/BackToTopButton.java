/*
 * Overlays a back-to-top control on a pull-to-refresh list or recycler view and shows or hides it
 * as the list scrolls. setup() must run before anything else: it stores the refresh view and
 * threshold, inflates the control hidden, and attaches a scroll listener. Each scroll event
 * compares the first visible item position with the threshold, fading the control in at or above
 * it and out below it. Tapping the control jumps the list to position 0, notifies the optional
 * listener and hides the control.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.basesdk.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class BackToTopButton extends FrameLayout{

    public interface OnBackTopListener{
        public void onBackTop();
    }
    
    private OnBackTopListener mBackTopListener;
    private LinearLayout mBackTopButton;
    private PullToRefreshBase mRefreshView;
    /**
     * Both alpha animations are reused, and their duration is set from mAnimationDuration each
     * time one starts.
     */
    private AlphaAnimation animationShow = new AlphaAnimation(0.0f, 1.0f);
    private AlphaAnimation animationHide = new AlphaAnimation(1.0f, 0.0f);
    /**
     * Item position at which the control appears; with 10, it shows once item 10 is the first
     * visible row.
     */
    private int mShowThreshold;
    private int mAnimationDuration = 300;

    
    public BackToTopButton(Context context) {
        this(context, null);
    }

    public BackToTopButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackToTopButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param refreshView AutoLoadMoreListView 或 PullToRefreshRecyclerView
     * @param threshold  显示“回顶部”按钮的门限，如果当前topItem位置超过此值，则显示按钮，否则隐藏按钮
     */
    public void setup(PullToRefreshBase refreshView, int threshold) {
        mRefreshView = refreshView;
        mShowThreshold = threshold;
        initView();
        bindScrollListener();
    }
    
    
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_back_to_top, this);
        mBackTopButton = (LinearLayout) findViewById(R.id.img_back_top);
        mBackTopButton.setVisibility(GONE);
        mBackTopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The enter and exit trace calls bracket the whole click body.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The jump to 0 uses ListView.setSelection or RecyclerView.scrollToPosition, and
                // neither animates.
                setSelection(0);
                if (mBackTopListener != null) {
                    mBackTopListener.onBackTop();
                }
                mBackTopButton.setVisibility(GONE);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Only AutoLoadMoreListView and PullToRefreshRecyclerView get a listener; any other refresh
     * view leaves the control hidden for good.
     */
    private void bindScrollListener(){
        //listView
        if(mRefreshView instanceof AutoLoadMoreListView) {
            ListScrollHelper.AutoLoadCallback callback = new ListScrollHelper.AutoLoadCallback() {

                @Override
                public void onScrollUp() {
                    updateBackTopVisibilityOnScroll();
                }

                @Override
                public void onScrollDown() {
                    updateBackTopVisibility();
                }
            };
            ListScrollHelper.AutoLoadScrollListener scrollListener = new ListScrollHelper.AutoLoadScrollListener(callback);
            // A listener already set on the list is handed to the helper before the helper
            // replaces it.
            if (((AutoLoadMoreListView) mRefreshView).getOnScrollListener() != null) {
                scrollListener.setOnScrollListener(((AutoLoadMoreListView) mRefreshView).getOnScrollListener());
            }
            ((AutoLoadMoreListView) mRefreshView).setOnScrollListener(scrollListener);
        } else if (mRefreshView instanceof PullToRefreshRecyclerView) {
            ((PullToRefreshRecyclerView)mRefreshView).getRefreshableView().setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Both helpers apply the same threshold rule, so scroll direction does not
                    // change the outcome.
                    if (dx > 0 || dy > 0)
                        updateBackTopVisibilityOnScroll();
                    else
                        updateBackTopVisibility();
                }
            });
        }
    }

    private void updateBackTopVisibility(){
        if (getFirstVisiblePosition() >= mShowThreshold){
			// isShown() is false while any ancestor is hidden, so in that case each update runs
			// the fade-in again.
			if (!mBackTopButton.isShown()){
				mBackTopButton.setVisibility(View.VISIBLE);
				animationShow.setDuration(mAnimationDuration);
				mBackTopButton.startAnimation(animationShow);
			}
        }else{
            if (mBackTopButton.isShown()) {
				mBackTopButton.setVisibility(View.GONE);
				animationHide.setDuration(mAnimationDuration);
				mBackTopButton.startAnimation(animationHide);
			}
        }
    }
    
    private void updateBackTopVisibilityOnScroll(){
		if (getFirstVisiblePosition() >= mShowThreshold){
			if (!mBackTopButton.isShown()){
				mBackTopButton.setVisibility(View.VISIBLE);
				animationShow.setDuration(mAnimationDuration);
				mBackTopButton.startAnimation(animationShow);
			}
		}else{
		    if (mBackTopButton.isShown()) {
				mBackTopButton.setVisibility(View.GONE);
				animationHide.setDuration(mAnimationDuration);
				mBackTopButton.startAnimation(animationHide);
			}
		}
	}

    private int getFirstVisiblePosition() {
        int ret = 0;
	    View v = mRefreshView.getRefreshableView();
        if (v instanceof ListView) {
            ret =  ((ListView) v).getFirstVisiblePosition();
        } else if (v instanceof RecyclerView) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView)v).getLayoutManager();
            // findFirstVisibleItemPosition returns -1 for an empty list, which hides the control
            // for any threshold of 0 or more.
            if (layoutManager instanceof LinearLayoutManager) {
                ret = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof GridLayoutManager) {
                ret = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // 暂不支持，返回0
            }
        }
        // Staggered grids and other layouts report 0, so there the control shows only when the
        // threshold is 0 or less.
        return ret;
    }

    private void setSelection(int position) {
        View v = mRefreshView.getRefreshableView();
        if (v instanceof ListView) {
            ((ListView) v).setSelection(position);
        } else if (v instanceof RecyclerView) {
            ((RecyclerView)v).scrollToPosition(position);
        }
    }

    /**
     * Optional; with no listener, a tap only scrolls and hides.
     */
    public void setOnBackTopListener(OnBackTopListener l){
        mBackTopListener = l;
    }
}
