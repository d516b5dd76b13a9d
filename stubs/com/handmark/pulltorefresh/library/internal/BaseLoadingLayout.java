// Stand-in for the pull-to-refresh library fork (com.handmark.pulltorefresh.library): the base of
// a pull-to-refresh header. PullToRefreshBase makes one from PtrConfig's loading-layout class,
// sizes it to the whole view and lays it out just above the refreshable view, then calls the
// phase methods as the pull goes on.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public abstract class BaseLoadingLayout extends FrameLayout {

    protected final PullToRefreshBase.Orientation mScrollDirection;

    /**
     * attrs are those of the pull-to-refresh view in XML (or null), for subclasses to read; this
     * layout takes none of them.
     */
    public BaseLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, AttributeSet attrs) {
        super(context);
        mScrollDirection = scrollDirection;
    }

    /**
     * How far a pull must go to release to refresh, and where the header rests while refreshing:
     * the size of the first child along the scroll direction.
     */
    public int getContentSize() {
        View content = getChildAt(0);
        if (content == null) {
            return 0;
        }
        return mScrollDirection == PullToRefreshBase.Orientation.HORIZONTAL ? content.getWidth() : content.getHeight();
    }

    /**
     * @param scaleOfLayout the pull distance over getContentSize()
     */
    public abstract void onPull(float scaleOfLayout);

    public abstract void pullToRefresh();

    public abstract void releaseToRefresh();

    public abstract void refreshing();

    public abstract void reset();

    /**
     * @param scrollValue the pull view's scroll, negative while the header shows
     */
    public abstract void headerScroll(PullToRefreshBase.Orientation scrollDirection, int scrollValue);
}
