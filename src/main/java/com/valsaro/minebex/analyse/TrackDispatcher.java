/*
 * Holds a process-wide registry that maps each AnalyseState to its PageListeners and passes page
 * start and page end on to them. A state reaches listeners only after addListener has registered
 * at least one for it. notifyPageStart calls onEnter and notifyPageEnd calls onShow on each
 * listener, in the order they were added.
 */
package com.valsaro.minebex.analyse;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class TrackDispatcher {
    private static TrackDispatcher sInstance = new TrackDispatcher();

    public static TrackDispatcher getInstance() {
        return sInstance;
    }

    /**
     * Weak keys let an entry go once nothing else holds its AnalyseState. Lookups depend on
     * AnalyseState's equals and hashCode.
     */
    Map<AnalyseState, List<PageListener>> listeners = new WeakHashMap();

    private TrackDispatcher() {
    }

    public void addListener(AnalyseState analyseState, PageListener listener) {
        List<PageListener> arrayList = this.listeners.get(analyseState);
        if (arrayList == null) {
            // No duplicate check is made, so a listener added twice for one state is called twice.
            arrayList = new LinkedList();
        }
        arrayList.add(listener);
        this.listeners.put(analyseState, arrayList);
    }

    public void removeListener(AnalyseState analyseState) {
        if (analyseState != null) {
            // Drops every listener registered for the state at once.
            this.listeners.remove(analyseState);
        }
    }

    public void notifyPageStart(AnalyseState analyseState) {
        List<PageListener> list = this.listeners.get(analyseState);
        if (list != null) {
            for (PageListener pageListener : list) {
                pageListener.onEnter(analyseState);
            }
        }
    }

    public void notifyPageEnd(AnalyseState analyseState) {
        List<PageListener> list = this.listeners.get(analyseState);
        if (list != null) {
            for (PageListener pageListener : list) {
                pageListener.onShow(analyseState);
            }
        }
    }
}
