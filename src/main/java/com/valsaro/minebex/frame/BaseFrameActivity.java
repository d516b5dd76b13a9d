/*
 * Abstract activity base that drives loading through a ViewStrategy and a RequestManager. onCreate
 * builds the manager with this activity as its FrameHost and asks the subclass for a strategy. It
 * hands the strategy the manager as its executor and installs the strategy's view as content,
 * unless the strategy is the EmptyViewStrategy default. The FrameHost methods supply the manager
 * with the empty view, pull view, loading dialog, error handling and retry action, each taken from
 * the strategy or defined here. onDestroy cancels pending requests and releases the strategy
 * before the superclass teardown.
 */
package com.valsaro.minebex.frame;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.activity.SwipeBackActivity;
import com.valsaro.minebex.analyse.AnalyseItem;
import com.valsaro.minebex.analyse.ListShowReporter;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerExposureTracker;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.frame.loadmore.Traceable;
import com.valsaro.minebex.frame.viewstrategy.EmptyViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.LoadingDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 利用框架完成加载的Activity
 */
public abstract class BaseFrameActivity extends SwipeBackActivity implements FrameHost {

    private RequestManager requestManager;
    private ViewStrategy viewStrategy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before the strategy, which receives it at once as its request executor.
        requestManager = new RequestManager.RequestManagerImpl(this);
        viewStrategy = createViewStrategy();
        viewStrategy.setRequestExecutor(requestManager);
        // With the default EmptyViewStrategy no content view is set here.
        if (!(viewStrategy instanceof EmptyViewStrategy)) {
            final View view = viewStrategy.createView(getLayoutInflater(), null);
            setContentViewInternal(0, view);
        }
    }


    protected void reload() {
        // Also used by the retry listener; it just asks the strategy to refresh.
        viewStrategy.refresh();
    }

    @Override
    protected void onDestroy() {
        // Pending requests are finished before the strategy is released.
        requestManager.cancelAll();
        viewStrategy.release();
        super.onDestroy();
    }

    /**
     * 视图策略，子类覆盖此方法完成加载、显示实体的工作。
     */
    protected ViewStrategy createViewStrategy() {
        return new EmptyViewStrategy();
    }

    @Override
    public EmptyView getEmptyView() {
        return viewStrategy.getEmptyView();
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // No extra parameters unless a subclass overrides this.
        return null;
    }

    @Override
    public View.OnClickListener getRetryListener() {
        // A new listener per call; a click reloads, wrapped in the NBS trace enter and exit calls.
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                reload();
                NBSEventTraceEngine.onClickEventExit();
            }
        };
    }

    @Override
    public PullToRefreshBase getRefreshView() {
        return viewStrategy.getPullView();
    }

    @Override
    public Dialog createLoadingDialog(DataRequest request) {
        // The message is the request's own loading text.
        LoadingDialog loadingDialog = new LoadingDialog(this, R.style.LoadingDialogTheme);
        loadingDialog.setMessage(request.getLoadingText());
        return loadingDialog;
    }

    @Override
    public void handleException(Exception exception) {
        ErrorHandler.handleError(exception);
    }

    @Override
    public List<PageListener> getListeners() {
        // One exposure listener matched to the pull view's type, or null when it is neither kind,
        // including when there is no pull view.
        if (getRefreshView() instanceof AutoLoadMoreListView) {
            List<PageListener> result = new ArrayList<>();
            result.add(new ListShowReporter((AutoLoadMoreListView) getRefreshView()));
            return result;
        } else if (getRefreshView() instanceof PullToRefreshRecyclerView) {
            List<PageListener> result = new ArrayList<>();
            result.add(new RecyclerExposureTracker((PullToRefreshRecyclerView) getRefreshView()));
            return result;
        }
        return null;
    }

    @Override
    public List<AnalyseItem> getAnalyseItems() {
        // Only a Traceable strategy with a non-null tracker yields a one-item list; otherwise the
        // result is null.
        if (viewStrategy instanceof Traceable && ((Traceable) viewStrategy).getTracker() != null) {
            List<AnalyseItem> result = new ArrayList<>();
            result.add(((Traceable) viewStrategy).getTracker());
            return result;
        }
        return null;
    }

}
