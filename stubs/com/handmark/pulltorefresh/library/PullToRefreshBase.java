// Stand-in for the pull-to-refresh library fork (com.handmark.pulltorefresh.library), which no
// registry serves (Maven Central has only the stock 2.1.1 apklib, without this fork's classes).
// A FrameLayout around the refreshable view, with a header made by PtrConfig's loading-layout
// class laid out just above its top edge. A downward drag while the view is at its top scrolls the
// header into sight: pull, then release once the pull passes the header's content size, then
// refreshing, which calls the OnRefreshListener; onRefreshComplete() scrolls the header away.
// Only vertical pulls from the start are made; any other mode turns pulling off.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.config.PtrConfig;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    private static final float FRICTION = 2.0f;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    private final T mRefreshableView;
    private final BaseLoadingLayout mHeaderLayout;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private OnRefreshListener<T> mOnRefreshListener;
    private float mInitialY, mInitialX;
    private boolean mIsBeingDragged;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        // The XML id belongs to this view, not to the one inside.
        mRefreshableView.setId(View.NO_ID);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHeaderLayout = PtrConfig.createLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, attrs);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void onRefreshComplete() {
        if (mState == State.REFRESHING) {
            setState(State.RESET);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mHeaderLayout.offsetTopAndBottom(-mHeaderLayout.getBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isPullEnabled() && track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isPullEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (track(ev)) {
                    pull(Math.max(0, ev.getY() - mInitialY) / FRICTION);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    setState(mState == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
                    return true;
                }
                break;
        }
        return false;
    }

    private boolean isPullEnabled() {
        return mMode == Mode.PULL_FROM_START && mState != State.REFRESHING;
    }

    /**
     * Follows one gesture. It becomes a pull once it moves down past the touch slop, more down than
     * sideways, while the refreshable view is scrolled to its top.
     */
    private boolean track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mInitialY = ev.getY();
            mInitialX = ev.getX();
            mIsBeingDragged = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mIsBeingDragged) {
            float dy = ev.getY() - mInitialY;
            if (dy > mTouchSlop && dy > Math.abs(ev.getX() - mInitialX)
                    && !mRefreshableView.canScrollVertically(-1)) {
                mIsBeingDragged = true;
            }
        }
        return mIsBeingDragged;
    }

    private void pull(float distance) {
        int size = mHeaderLayout.getContentSize();
        int scroll = Math.round(Math.min(distance, getHeight()));
        setHeaderScroll(-scroll);
        mHeaderLayout.onPull(scroll / (float) Math.max(size, 1));
        setState(scroll >= size ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
    }

    private void setHeaderScroll(int value) {
        scrollTo(0, value);
        mHeaderLayout.headerScroll(Orientation.VERTICAL, value);
    }

    private void setState(State state) {
        if (state == mState) {
            return;
        }
        mState = state;
        switch (state) {
            case RESET:
                mHeaderLayout.reset();
                setHeaderScroll(0);
                break;
            case PULL_TO_REFRESH:
                mHeaderLayout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                mHeaderLayout.releaseToRefresh();
                break;
            case REFRESHING:
                mHeaderLayout.refreshing();
                setHeaderScroll(-mHeaderLayout.getContentSize());
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh(this);
                }
                break;
        }
    }
}
