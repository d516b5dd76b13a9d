/*
 * Keeps an analytics page open in AnalyseManager only while the fragment is visible. visibleState
 * and viewCreated drive setTracking, which starts a page with enterFragment and resumePage and
 * ends it with finishPage and removePage. It calls the manager only when the tracking flag
 * changes. Hiding, pausing and resuming move visibleState, while view creation starts tracking
 * directly. Showing or hiding also passes the change to child fragments of this type that are
 * user-visible and visible.
 */
package com.valsaro.minebex.analyse.superclass;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.valsaro.minebex.analyse.AnalyseItem;
import com.valsaro.minebex.analyse.AnalyseItemProvider;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.ListenerSource;
import com.valsaro.minebex.analyse.PageListener;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class AnalyseFragment extends Fragment implements AnalyseItemProvider, ListenerSource {
    private boolean flag = false;
    private boolean viewCreated = false;
    private boolean tracking = false;
    private String pageName;
    /**
     * -1 before the first change, 0 for invisible, 1 for visible. The guards below make a repeated
     * mark do nothing.
     */
    private int visibleState = -1;

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        // True marks this fragment and every child AnalyseFragment passing the getUserVisibleHint()/isVisible() checks
        // invisible; false marks them visible.
        if (hidden) {
            markInvisible();
            if (getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null) {
                List fragments = getChildFragmentManager().getFragments();
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = (Fragment) fragments.get(i);
                    if (!(fragment == null || !fragment.getUserVisibleHint() || !fragment.isVisible())) {
                        if (fragment instanceof AnalyseFragment) {
                            ((AnalyseFragment) fragment).markInvisible();
                        }
                    }
                }
            }
        } else {
            markVisible();
            if (getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null) {
                List fragments = getChildFragmentManager().getFragments();
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = (Fragment) fragments.get(i);
                    if (!(fragment == null || !fragment.getUserVisibleHint() || !fragment.isVisible())) {
                        if (fragment instanceof AnalyseFragment) {
                            ((AnalyseFragment) fragment).markVisible();
                        }
                    }
                }
            }
        }
    }

    private void markInvisible() {
        // A second hide in a row does nothing, so the page is ended only once for each visible
        // spell.
        if (this.visibleState != 0) {
            this.visibleState = 0;
            setTracking(false);
        }
    }

    private void markVisible() {
        if (this.visibleState != 1) {
            this.visibleState = 1;
            // Before the view exists only the state is stored, and onViewCreated starts tracking
            // later.
            if (this.viewCreated) {
                setTracking(true);
            }
        }
    }

    private void setTracking(final boolean track) {
        // The manager is called only on a change from true to false or from false to true. Setting
        // the same value again just stores it.
        if (this.tracking && !track) {
            AnalyseManager.getInstance().finishPage(this);
            AnalyseManager.getInstance().removePage(this);
        } else if (!this.tracking && track) {
            AnalyseManager.getInstance().enterFragment(this);
            AnalyseManager.getInstance().resumePage(this);
        }
        this.tracking = track;
    }

    @Override
    public List<AnalyseItem> getAnalyseItems() {
        return null;
    }

    public String getPageName() {
        return this.pageName;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A nested fragment changes state only when its parent also passes the isHidden()/getUserVisibleHint() checks.
        if (isHidden() || !getUserVisibleHint()) {
            return;
        }
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            if (!parentFragment.isHidden() && parentFragment.getUserVisibleHint()) {
                markInvisible();
            }
            return;
        }
        // A fragment with no parent goes invisible whenever it pauses while shown and
        // user-visible.
        markInvisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Works like onPause: only a shown, user-visible fragment becomes visible, and a nested
        // one only when its parent is also shown and user-visible.
        if (isHidden() || !getUserVisibleHint()) {
            return;
        }
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            if (!parentFragment.isHidden() && parentFragment.getUserVisibleHint()) {
                markVisible();
            }
            return;
        }
        markVisible();
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.viewCreated = true;
        // Starts tracking without checking visibleState.
        setTracking(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so markVisible will not start tracking again until onViewCreated() runs.
        this.viewCreated = false;
    }

    @Override
    public List<PageListener> getListeners() {
        return null;
    }
}
