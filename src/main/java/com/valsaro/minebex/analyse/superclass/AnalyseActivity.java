/*
 * Base activity that passes each lifecycle stage to AnalyseManager and gives empty defaults for
 * the analytics hooks that subclasses override.
 */
package com.valsaro.minebex.analyse.superclass;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.valsaro.minebex.analyse.AnalyseItem;
import com.valsaro.minebex.analyse.AnalyseItemProvider;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.ListenerSource;
import com.valsaro.minebex.analyse.PageListener;

import java.util.List;

/**
 * Reports lifecycle stages to AnalyseManager: enterActivity on start, resumePage on resume,
 * finishPage on pause, removePage on stop.
 */
public class AnalyseActivity extends AppCompatActivity implements AnalyseItemProvider, ListenerSource {

    @Override
    protected void onStart() {
        super.onStart();
        AnalyseManager.getInstance().enterActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyseManager.getInstance().resumePage(this);

    }

    @Override
    protected void onPause() {
        // The manager is called before the superclass here, while in onResume it is called after.
        AnalyseManager.getInstance().finishPage(this);
        super.onPause();

    }

    @Override
    protected void onStop() {
        AnalyseManager.getInstance().removePage(this);
        super.onStop();
    }

    public void onTrack(final View view) {

    }

    @Override
    public List<AnalyseItem> getAnalyseItems() {
        // Null means the page supplies no items unless a subclass overrides this.
        return null;
    }


    @Override
    public List<PageListener> getListeners() {
        return null;
    }

    public String getListItem(List<String> list, int index) {
        // No check is made here, so a null list or a bad index throws to the caller.
        return list.get(index);
    }
}
