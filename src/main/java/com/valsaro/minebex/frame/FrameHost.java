/*
 * Callbacks that RequestManagerImpl and its loaders use to reach their screen: empty and pull
 * views, extra parameters, a retry click handler, a per-request loading dialog and error handling.
 */
package com.valsaro.minebex.frame;

import android.app.Dialog;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.views.EmptyView;

import java.util.Map;

public interface FrameHost {

    EmptyView getEmptyView();

    PullToRefreshBase getRefreshView();

    Map<String, Object> getExtraParams();

    View.OnClickListener getRetryListener();

    Dialog createLoadingDialog(DataRequest request);

    void handleException(Exception exception);
}
