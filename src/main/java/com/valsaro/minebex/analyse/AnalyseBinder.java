/*
 * Wires a page into tracking after its AnalyseState has been stored: items reachable from the page
 * are mapped to that same state, and page listeners are registered with TrackDispatcher under it.
 * For each step an explicit provider interface (AnalyseItemProvider, ListenerSource) takes
 * priority, and reflection over the page's declared fields is the fallback used only when the
 * provider is absent or returns null. The state is read back from AnalyseStore, which is why
 * bindAndReport stores it before calling attachTrackers.
 */
package com.valsaro.minebex.analyse;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 绑定页面生命周期监听器，并把它放入到容器中.
 */
public class AnalyseBinder {

    public static void attachTrackers(Object owner) {
        // The state is looked up rather than passed in, so it is null if the owner was never
        // stored, and that null is passed on unchanged.
        AnalyseState state = AnalyseStore.getInstance().getState(owner);
        attachItems(owner, state);
        attachListeners(owner, state);
    }

    private static void attachItems(Object owner, AnalyseState state) {
        if (!attachItemList(owner, state)) {
            attachItemFields(owner, state);
        }
    }

    /**
     * Returns true only when the owner implements AnalyseItemProvider and its list is non-null; an
     * empty list still counts as handled, so field scanning is skipped although bindAll stores
     * nothing.
     */
    private static boolean attachItemList(Object owner, AnalyseState state) {
        boolean result = false;

        if (owner instanceof AnalyseItemProvider) {
            List<AnalyseItem> items = ((AnalyseItemProvider) owner).getAnalyseItems();
            if (items != null) {
                AnalyseStore.getInstance().bindAll(items, state);
                result = true;
            }
        }

        return result;
    }

    private static void attachItemFields(Object owner, AnalyseState state) {
        // getDeclaredFields covers only fields declared on the owner's own class, not inherited
        // ones; each non-null AnalyseItem value is keyed to the shared state.
        Field[] fields = owner.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (AnalyseItem.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                try {
                    Object value = field.get(owner);
                    if (value != null) {
                        AnalyseStore.getInstance().putState(value, state);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void attachListeners(Object owner, AnalyseState state) {
        if (!attachListenerList(owner, state)) {
            attachListenerFields(owner, state);
        }
    }

    // 由子类自己提供需要监听的控件
    private static boolean attachListenerList(Object owner, AnalyseState state) {
        boolean result = false;

        if (owner instanceof ListenerSource) {
            List<PageListener> items = ((ListenerSource) owner).getListeners();
            if (items != null) {
                for (PageListener listener : items) {
                    TrackDispatcher.getInstance().addListener(state, listener);
                }
                // Any non-null list, even an empty one, marks listeners as handled and suppresses
                // field scanning.
                result = true;
            }
        }

        return result;
    }

    private static void attachListenerFields(Object owner, AnalyseState state) {
        // Each non-null list field gets a ListShowReporter and each recycler field a
        // RecyclerExposureTracker; a failure reading one field is printed and scanning continues
        // with the next.
        Field[] fields = owner.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (AutoLoadMoreListView.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                try {
                    AutoLoadMoreListView listView = (AutoLoadMoreListView) field.get(owner);
                    if (listView != null) {
                        TrackDispatcher.getInstance().addListener(state, new ListShowReporter(listView));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (PullToRefreshRecyclerView.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                try {
                    PullToRefreshRecyclerView recyclerView = (PullToRefreshRecyclerView) field.get(owner);
                    if (recyclerView != null) {
                        TrackDispatcher.getInstance().addListener(state, new RecyclerExposureTracker(recyclerView));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
