/*
 * Backs a list adapter with a plain List and builds comma-joined id strings for a span of its
 * items. getCount and getItem read the shared list field, which subclasses or setList fill.
 * getAnalyseIds and getRecomIds walk an inclusive index range through getItem and keep only
 * Analysable items with non-null ids. Both return null when the list is empty, when a bound is out
 * of range, or when no id was collected.
 */
package com.valsaro.minebex.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.analyse.Analysable;
import com.valsaro.minebex.analyse.superclass.AnalyseAdapter;

import java.util.List;

public class BaseListAdapter<T> extends AnalyseAdapter {
    /**
     * May be null, and then getCount reports 0 and both id getters return null.
     */
    protected List<T> list;

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        T t = null;
        try {
            // A null list or an out-of-range position throws here. The exception is printed and
            // the method returns null instead of passing the exception on.
            t = list.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    public List<T> getList() {
        return list;
    }

    @Deprecated
    public void setList(List<T> list) {
        this.list = list;
    }

    /**
     * end is an inclusive index, not a count: (2, 4) reads items 2, 3 and 4. Items that are
     * not Analysable or have a null id are skipped.
     */
    @Override
    public String getAnalyseIds(int start, int end) {
        // An empty or null list skips straight to the final null.
        if (getCount() > 0) {
            final int count = getCount();
            // Either bound outside 0..count-1 returns null; start above end passes this check
            // but yields null, as the loop never runs.
            if (start < 0 || start >= count || end < 0 || end >= count) {
                return null;
            }
            final StringBuilder ids = new StringBuilder();
            try {
                for (int i = start; i <= end; i++) {
                    Object obj = getItem(i);
                    if (obj instanceof Analysable) {
                        String id = ((Analysable) obj).analyseId();
                        if (id != null) {
                            // Each id is followed by a comma, so ids a and b build "a,b," here.
                            ids.append(id).append(',');
                        }
                    }
                }
                int len = ids.length();
                if (len > 0) {
                    // Cuts the trailing comma, so "a,b," becomes "a,b".
                    return ids.substring(0, len - 1);
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public String getRecomIds(int start, int end) {
        // Walks the range the same way as getAnalyseIds, but reads analyseRecomId from each item.
        if (getCount() > 0) {
            final int count = getCount();
            if (start < 0 || start >= count || end < 0 || end >= count) {
                return null;
            }
            final StringBuilder ids = new StringBuilder();
            try {
                for (int i = start; i <= end; i++) {
                    Object obj = getItem(i);
                    if (obj instanceof Analysable) {
                        String id = ((Analysable) obj).analyseRecomId();
                        if (id != null) {
                            ids.append(id).append(',');
                        }
                    }
                }
                int len = ids.length();
                if (len > 0) {
                    return ids.substring(0, len - 1);
                }
            } catch (Exception e) {
            }
        }
        return null;
    }
}
