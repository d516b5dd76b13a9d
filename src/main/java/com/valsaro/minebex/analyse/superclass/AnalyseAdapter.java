/*
 * Adapter base whose id range getters return null until a subclass overrides them.
 */
package com.valsaro.minebex.analyse.superclass;

import android.widget.BaseAdapter;

import com.valsaro.minebex.analyse.AnalyseItem;

public abstract class AnalyseAdapter extends BaseAdapter implements AnalyseItem {
    public String getAnalyseIds(int start, int end) { return null; }

    public String getRecomIds(int start, int end) { return null; }
}
