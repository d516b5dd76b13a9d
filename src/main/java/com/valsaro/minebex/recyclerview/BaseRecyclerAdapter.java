/*
 * Base adapter that wraps a subclass's data rows with an optional header view at position 0 and an
 * optional footer at the last position. When a header exists, adapter positions are shifted by one
 * before they reach getItemType, bindItemViewHolder and the item click listeners, so those see
 * data indexes. Item views get this adapter as their click and long-click listener, and the
 * RecyclerView captured on attach turns a tapped view back into a position. The adapter also joins
 * the analysis ids of a range of items for reporting.
 */
package com.valsaro.minebex.recyclerview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.analyse.Analysable;
import com.valsaro.minebex.analyse.superclass.AnalyseRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends AnalyseRecyclerAdapter implements View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = BaseRecyclerAdapter.class.getSimpleName();

    protected Context context;

    protected Fragment fragment;

    /**
     * Never null after construction: a null list passed in is replaced with an empty ArrayList.
     */
    protected List<T> items;

    protected RecyclerListeners.ViewClickListener viewClickListener;

    protected RecyclerListeners.ViewLongClickListener viewLongClickListener;

    protected OnItemClickListener onItemClickListener;

    protected OnItemLongClickListener onItemLongClickListener;

    protected View headerView;
    protected View footerView;

    @Deprecated
    protected LayoutInflater inflater;

    /**
     * Set in onAttachedToRecyclerView. The item click handlers read adapter positions from it.
     */
    private RecyclerView recyclerView;

    private final Object lock = new Object();

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;

        if (this.items == null) {
            this.items = new ArrayList<T>();
        }

        inflater = LayoutInflater.from(this.context);
    }

    public BaseRecyclerAdapter(Fragment fragment, List<T> items) {
        this.fragment = fragment;
        // The context is the fragment's current activity, so the fragment should be attached when
        // the adapter is built.
        this.context = fragment.getActivity();
        this.items = items;

        if (this.items == null) {
            this.items = new ArrayList<T>();
        }

        inflater = LayoutInflater.from(this.context);
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Number of data rows. getItemCount adds one for the header and one for the footer on top of
     * this.
     */
    public abstract int getDataCount();

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Receives a data index with the header already subtracted. It must not return either of the
     * reserved header and footer types below.
     */
    public abstract int getItemType(int position);


    /* header和footer相关方法 */

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    public boolean isHeaderPosition(int position) {
        if (headerView != null && position == 0) {
            return true;
        }
        return false;
    }

    public boolean isFooterPosition(int position) {
        // Uses the full count. With a header, three rows and a footer (count 5), the footer sits
        // at position 4.
        if (footerView != null && position == getItemCount() - 1) {
            return true;
        }
        return false;
    }

    /**
     * Reserved view types for the header and footer. A subclass type equal to either one would be
     * treated as a header or footer.
     */
    protected static final int VIEW_TYPE_HEADER = Integer.MIN_VALUE;
    protected static final int VIEW_TYPE_FOOTER = Integer.MIN_VALUE + 1;

    public boolean addItems(Collection<? extends T> items) {
        boolean result = true;
        synchronized (lock) {
            final int oldSize = this.items.size();

            // addAll returns false when the list is unchanged, for example with an empty
            // collection. In that case nothing is notified and the method reports false.
            if (this.items.addAll(items)) {
                // The insert position is the old list size plus one for a header. With three rows
                // and a header, adding two notifies positions 4 and 5. The offset assumes
                // getDataCount matches the list size. Here items.size() is the size of the added
                // collection.
                notifyItemRangeInserted(oldSize+(hasHeader() ? 1 : 0), items.size());
            } else {
                result = false;
            }
        }
        return result;
    }

    public void clearItems() {
        synchronized (lock) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        int count = getDataCount();
        if (headerView != null) {
            count++;
        }
        if (footerView != null) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header and a footer around three rows, position 0 is the header and 4 is the
        // footer. Positions 1 to 3 ask getItemType for indexes 0 to 2.
        if (position == 0 && headerView != null) {
            return VIEW_TYPE_HEADER;
        }
        if (position == getItemCount()-1 && footerView != null) {
            return VIEW_TYPE_FOOTER;
        }
        return getItemType(position - (headerView != null ? 1 : 0));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_HEADER) {
            holder = new HeaderViewHolder(headerView);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            holder = new FooterViewHolder(footerView);
        } else {
            holder = createItemViewHolder(parent, viewType);
            // Only data rows get these listeners, so header and footer views are not clickable
            // through the adapter.
            holder.itemView.setOnClickListener(this);
            holder.itemView.setOnLongClickListener(this);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0 && holder.getItemViewType() == VIEW_TYPE_HEADER) {
            // 无需对headerview进行任何数据绑定，除非有什么header有什么自定义的需求
            Log.i(TAG, "onBindViewHolder VIEW_TYPE_HEADER");
        } else if (position == getItemCount()-1 && holder.getItemViewType() == VIEW_TYPE_FOOTER) {
            // 无需对footerview进行任何数据绑定，除非有什么footer有什么自定义的需求
            Log.i(TAG, "onBindViewHolder VIEW_TYPE_FOOTER");
        } else {
            bindItemViewHolder(holder, position - (headerView != null ? 1 : 0));
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Both listeners fire for one click, the view listener first. The item listener gets the
        // data index: adapter position 3 with a header becomes 2.
        if (viewClickListener != null) {
            viewClickListener.onViewClick(v);
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, recyclerView.getChildAdapterPosition(v) - (hasHeader() ? 1 : 0));
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public boolean onLongClick(View v) {
        boolean handled = false;
        // Unlike clicks, only one long-click listener runs, and the view listener wins when it is
        // set. The returned value tells Android whether the event was consumed.
        if (viewLongClickListener != null) {
            handled = viewLongClickListener.onViewLongClick(v);
        } else if (onItemLongClickListener != null) {
            handled = onItemLongClickListener.onItemLongClick(v, recyclerView.getChildAdapterPosition(v) - (hasHeader() ? 1 : 0));
        }

        return handled;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {

        boolean onItemLongClick(View view, int position);
    }

    /**
     * Joins the analyseId values of items start through end, both inclusive, and both must be
     * valid list indexes. Items that are not Analysable or have no id are skipped, so ids "a",
     * null, "c" at 0 to 2 give "a,c". Returns null for an out-of-range or reversed range, when no
     * id was found, or on any exception. Indexes are list indexes, not adapter positions.
     */
    public String getAnalyseIds(int start, int end) {
        if (items!= null) {
            int size = items.size();
            if (start >= 0 && start < size && end >= 0 && end < size) {
                StringBuilder analyseIdsBuilder = new StringBuilder();
                try {
                    for (int i = start; i <= end; i++) {
                        Object obj = items.get(i);
                        if (obj instanceof Analysable) {
                            Analysable analysable = (Analysable) obj;
                            String analyseID = analysable.analyseId();
                            if (analyseID != null) {
                                analyseIdsBuilder.append(analyseID).append(",");
                            }
                        }
                    }

                    if (analyseIdsBuilder.length() > 0) {
                        // Drops the trailing comma left by the last append.
                        return analyseIdsBuilder.substring(0, analyseIdsBuilder.length() - 1);
                    }

                } catch (Exception e) {
                    //忽略异常
                }
            }
        }
        return null;
    }

    /**
     * Same range rules and joining as getAnalyseIds, but collects analyseRecomId values.
     */
    public String getRecomIds(int start, int end) {
        if (items!= null) {
            int size = items.size();
            if (start >= 0 && start < size && end >= 0 && end < size) {
                StringBuilder recomIdsBuilder = new StringBuilder();

                try {
                    for (int i = start; i <= end; i++) {
                        Object obj = items.get(i);
                        if (obj instanceof Analysable) {
                            Analysable analysable = (Analysable) obj;
                            String recomID = analysable.analyseRecomId();
                            if (recomID != null) {
                                recomIdsBuilder.append(recomID).append(",");
                            }
                        }
                    }

                    if (recomIdsBuilder.length() > 0) {
                        return recomIdsBuilder.substring(0, recomIdsBuilder.length() - 1);
                    }

                } catch (Exception e) {
                    //忽略异常
                }
            }
        }
        return null;
    }
}
