/*
 * RecyclerView adapter base that adds the AnalyseItem type for analytics code.
 */
package com.valsaro.minebex.analyse.superclass;

import android.support.v7.widget.RecyclerView;

import com.valsaro.minebex.analyse.AnalyseItem;

public abstract class AnalyseRecyclerAdapter extends RecyclerView.Adapter implements AnalyseItem {
}
