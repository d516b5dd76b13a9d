package com.valsaro.minebex.views;

import android.widget.AbsListView;

/**
 * Scroll direction of a list.
 */
public class ListScrollHelper {

    public interface AutoLoadCallback {
        /**
         * The list moved towards its end.
         */
        void onScrollUp();

        /**
         * The list moved back towards its start.
         */
        void onScrollDown();
    }

    /**
     * Reports the direction each time the first visible row changes, and hands every event on to
     * the listener it replaces.
     */
    public static class AutoLoadScrollListener implements AbsListView.OnScrollListener {
        private AutoLoadCallback callback;
        private AbsListView.OnScrollListener onScrollListener;
        private int lastFirstVisibleItem;

        public AutoLoadScrollListener(AutoLoadCallback callback) {
            this.callback = callback;
        }

        public void setOnScrollListener(AbsListView.OnScrollListener listener) {
            onScrollListener = listener;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (firstVisibleItem > lastFirstVisibleItem) {
                callback.onScrollUp();
            } else if (firstVisibleItem < lastFirstVisibleItem) {
                callback.onScrollDown();
            }
            lastFirstVisibleItem = firstVisibleItem;
            if (onScrollListener != null) {
                onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }
}
