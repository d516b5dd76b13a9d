/*
 * Makes header and footer rows of a BaseRecyclerAdapter span the whole grid row. Every other
 * position takes one span.
 */
package com.valsaro.minebex.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private RecyclerView recyclerView;

    public HeaderSpanSizeLookup(RecyclerView recyclerview) {
        this.recyclerView = recyclerview;
    }

    @Override
    public int getSpanSize(int position) {
        // The cast assumes the RecyclerView uses a GridLayoutManager. With any other adapter type,
        // every position gets span 1.
        GridLayoutManager layoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof BaseRecyclerAdapter) {
            if (((BaseRecyclerAdapter)adapter).isHeaderPosition(position)) {
                return layoutManager.getSpanCount();
            } else if (((BaseRecyclerAdapter)adapter).isFooterPosition(position)) {
                return layoutManager.getSpanCount();
            }
        }
        return 1;
    }
}
