// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib), which no registry serves: joins an
// activity to a SwipeBackLayout. onActivityCreate() in onCreate makes the layout, onPostCreate()
// wraps the activity's content in it.
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.view.View;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivityHelper {
    private final Activity mActivity;
    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void onActivityCreate() {
        mSwipeBackLayout = new SwipeBackLayout(mActivity);
    }

    public void onPostCreate() {
        mSwipeBackLayout.attachToActivity(mActivity);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    public View findViewById(int id) {
        return mSwipeBackLayout != null ? mSwipeBackLayout.findViewById(id) : null;
    }
}
