/*
 * Loads one result for a scrolling page through createRequest() and the shared requestListener,
 * without paging.
 */
package com.valsaro.minebex.frame.viewstrategy;

import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.RequestManager;
import com.valsaro.minebex.net.RequestCallback;

public abstract class ScrollViewStrategy<D> implements ViewStrategy {

    protected RequestCallback<D> requestListener;
    protected RequestManager requestExecutor;

    protected void onPullRefresh() {
    }

    @Override
    public void refresh() {
        DataRequest<D> request = createRequest();
        if (request != null) {
            // Every reload, not only the first, uses type 3, so DataLoader.create hands it to an
            // EmptyLoader.
            request.setLoadingType(3);
            request.setRequestListener(requestListener);
            requestExecutor.execute(request);
        }
    }

    protected abstract DataRequest<D> createRequest();
}
