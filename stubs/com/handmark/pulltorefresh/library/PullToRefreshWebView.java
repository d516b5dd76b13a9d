// Stand-in for the pull-to-refresh library fork (com.handmark.pulltorefresh.library): a WebView
// with pull-to-refresh (see PullToRefreshBase) that reports its scroll offsets.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t);
    }

    /**
     * Hands each scroll change, as its new horizontal and vertical offsets, to the listener.
     */
    public static class ScrollChangedListenableWebView extends WebView {
        private OnScrollChangedListener mOnScrollChangedListener;

        public ScrollChangedListenableWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setOnScrollChangedListener(OnScrollChangedListener listener) {
            mOnScrollChangedListener = listener;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (mOnScrollChangedListener != null) {
                mOnScrollChangedListener.onScrollChanged(l, t);
            }
        }
    }

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollChangedListenableWebView(context, attrs);
    }
}
