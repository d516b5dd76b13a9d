/*
 * Singleton map from activities, fragments and items to their AnalyseState. Keys are held weakly,
 * so an entry disappears once its key is otherwise unreachable, and keys are matched by equals and
 * hashCode.
 */
package com.valsaro.minebex.analyse;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 缓存 activity 和二级 fragment 的数据.
 */
public class AnalyseStore {

    private static AnalyseStore instance = new AnalyseStore();

    public static AnalyseStore getInstance() {
        return instance;
    }

    /**
     * 根据元素的生命周期来集中缓存与之相关的 AnalyseState.
     * <ul>
     * <li>{ activity, com.valsaro.minebex.analyse.AnalyseState }</li>
     * <li>{ fragment, com.valsaro.minebex.analyse.AnalyseState }</li>
     * </ul>
     *
     * @see #bindAndReport(Object, AnalyseState)
     */
    private Map<Object, AnalyseState> stateMap;

    private AnalyseStore() {
        stateMap = new WeakHashMap<Object, AnalyseState>();
    }

    public void bindAndReport(Object page, AnalyseState state) {
        // Stored first because AnalyseBinder reads the state back from this store.
        putState(page, state);
        //绑定 item 和监听器
        AnalyseBinder.attachTrackers(page);
    }


    public AnalyseState removeState(Object page) {
        return stateMap.remove(page);
    }

    public void putState(Object page, AnalyseState state) {
        stateMap.put(page, state);
    }


    public void bindAll(List objects, AnalyseState state) {

        // Does nothing for a null or empty list or a null state; otherwise every element is mapped
        // to the same state object.
        if (objects != null && !objects.isEmpty() && state != null) {
            for (Object object : objects) {
                putState(object, state);
            }
        }
    }

    public AnalyseState getState(Object page) {
        return stateMap.get(page);
    }

}
