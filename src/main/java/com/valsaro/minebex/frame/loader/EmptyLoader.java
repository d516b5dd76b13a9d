/*
 * Shows a request's progress and outcome in the host's EmptyView. Start shows loading, an error
 * shows the empty view with the host's retry listener, and a result either hides the view or shows
 * an empty state. The view, extra parameters and retry listener are read from the host once, at
 * construction. A result counts as empty when it is null, an EmptyableResult reporting isEmpty(),
 * or a ListResult whose list is null or empty.
 */
package com.valsaro.minebex.frame.loader;

import android.view.View;

import com.valsaro.minebex.frame.FrameHost;
import com.valsaro.minebex.frame.model.EmptyableResult;
import com.valsaro.minebex.frame.model.ListResult;
import com.valsaro.minebex.views.EmptyView;

import java.util.Map;

/**
 * 通过EmptyView展示加载状态和结果
 */
public class EmptyLoader extends DataLoader {

    private EmptyView emptyView;
    private Map<String, Object> params;
    private View.OnClickListener clickListener;

    public EmptyLoader(FrameHost frameHost) {
        this.emptyView = frameHost.getEmptyView();
        this.params = frameHost.getExtraParams();
        this.clickListener = frameHost.getRetryListener();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onResult(Object result) {
        if (emptyView == null) {
            return;
        }
        // Any other non-null result type leaves the view in whatever state it already had, such as
        // loading.
        if (result == null) {
            showEmpty();
        } else {
            if (result instanceof EmptyableResult) {
                if (((EmptyableResult) result).isEmpty()) {
                    showEmpty();
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } else if (result instanceof ListResult) {
                if (((ListResult) result).getList() == null || ((ListResult) result).getList().isEmpty()) {
                    showEmpty();
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Without params, fixed values are used. With params, each key falls back to its own default
     * when missing, so the image value passed is 0 or -2 depending only on whether params exist.
     */
    private void showEmpty() {
        if (params == null) {
            emptyView.showEmptyStateWithText(0, "暂无数据", -1, -1, null);
        } else {
            Object imageParam = params.get("imageResource");
            Object textParam = params.get("text");
            Object subtitleParam = params.get("textSub");
            Object buttonTextParam = params.get("buttonText");
            Object clickParam = params.get("onClickListener");
            int imageRes = imageParam != null && imageParam instanceof Integer ?
                    (Integer) imageParam : -2;
            // A value of the wrong type counts as missing, so "text" stored as an Integer still
            // shows the default string.
            String text = textParam != null && textParam instanceof String ?
                    (String) textParam : "暂无数据";
            int subtitleRes = subtitleParam != null && subtitleParam instanceof Integer ?
                    (Integer) subtitleParam : -1;
            int buttonTextRes = buttonTextParam != null && buttonTextParam instanceof Integer ?
                    (Integer) buttonTextParam : -1;
            // This listener from params shadows the retry listener field; only onError() uses the
            // field.
            View.OnClickListener clickListener = clickParam != null && clickParam instanceof View.OnClickListener ?
                    (View.OnClickListener) clickParam : null;
            emptyView.showEmptyStateWithText(imageRes, text, subtitleRes, buttonTextRes, clickListener);
        }
    }

    @Override
    public void onError() {
        if (emptyView != null) {
            emptyView.showEmpty(clickListener);
        }
    }

    @Override
    public void onStart() {
        if (emptyView != null) {
            emptyView.showLoading();
        }
    }

}
