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
     * -1 until first known, 0 invisible, 1 visible; starting at -1 makes the first mark call
     * always act.
     */
    private int visibleState = -1;

    @Override
    public void b(final boolean z) {
        super.b(z);
        // True marks this fragment and every child AnalyseFragment passing the s()/q() checks
        // invisible; false marks them visible.
        if (z) {
            markInvisible();
            if (m() != null && m().d() != null) {
                List d = m().d();
                for (int i = 0; i < d.size(); i++) {
                    Fragment fragment = (Fragment) d.get(i);
                    if (!(fragment == null || !fragment.s() || !fragment.q())) {
                        if (fragment instanceof AnalyseFragment) {
                            ((AnalyseFragment) fragment).markInvisible();
                        }
                    }
                }
            }
        } else {
            markVisible();
            if (m() != null && m().d() != null) {
                List d = m().d();
                for (int i = 0; i < d.size(); i++) {
                    Fragment fragment = (Fragment) d.get(i);
                    if (!(fragment == null || !fragment.s() || !fragment.q())) {
                        if (fragment instanceof AnalyseFragment) {
                            ((AnalyseFragment) fragment).markVisible();
                        }
                    }
                }
            }
        }
    }

    /**
     * Repeated calls leave tracking alone, so finishPage and removePage are not repeated.
     */
    private void markInvisible() {
        if (this.visibleState != 0) {
            this.visibleState = 0;
            setTracking(false);
        }
    }

    /**
     * Tracking starts only once viewCreated is set; before that only the state is recorded.
     */
    private void markVisible() {
        if (this.visibleState != 1) {
            this.visibleState = 1;
            if (this.viewCreated) {
                setTracking(true);
            }
        }
    }

    /**
     * Acts only on a change of the tracking flag, so manager calls are never doubled for the same
     * state.
     */
    private void setTracking(final boolean z) {
        if (this.tracking && !z) {
            AnalyseManager.getInstance().finishPage((Object) this);
            AnalyseManager.getInstance().removePage(this);
        } else if (!this.tracking && z) {
            AnalyseManager.getInstance().enterFragment(this);
            AnalyseManager.getInstance().exitPage((Object) this);
        }
        this.tracking = z;
    }

    @Override
    public List<AnalyseItem> getAnalyseItems() {
        return null;
    }

    public String getPageName() {
        return this.pageName;
    }

    @Override
    public void v() {
        super.v();
        // A nested fragment changes state only when its parent also passes the r()/s() checks.
        if (r() || !s()) {
            return;
        }
        Fragment parentFragment = n();
        if (parentFragment != null) {
            if (!parentFragment.r() && parentFragment.s()) {
                markInvisible();
            }
            return;
        }
        markInvisible();
    }

    @Override
    public void u() {
        super.u();
        if (r() || !s()) {
            return;
        }
        Fragment parentFragment = n();
        if (parentFragment != null) {
            if (!parentFragment.r() && parentFragment.s()) {
                markVisible();
            }
            return;
        }
        markVisible();
    }

    @Override
    public void a(final View view, final Bundle bundle) {
        super.a(view, bundle);
        // Set before setTracking so later markVisible calls may start tracking.
        this.viewCreated = true;
        setTracking(true);
    }

    @Override
    public void f() {
        super.f();
        // Cleared so markVisible will not start tracking again until a() runs.
        this.viewCreated = false;
    }

    @Override
    public List<PageListener> getListeners() {
        return null;
    }
}
