/*
 * Loads a single ListResult-backed model with createRequest() and the shared requestListener, with
 * no paging.
 */
package com.valsaro.minebex.frame.viewstrategy;

import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.RequestManager;
import com.valsaro.minebex.frame.model.ListResult;
import com.valsaro.minebex.net.RequestCallback;

import java.util.List;

public abstract class ModelViewStrategy<D, M extends ListResult<D>> implements ViewStrategy {

    protected RequestCallback<M> requestListener;
    protected List<D> dataList;
    protected RequestManager requestExecutor;

    protected void onPullRefresh() {
    }

    @Override
    public void refresh() {
        DataRequest<M> request = createRequest();
        if (request != null) {
            // dataList must be set by a subclass first; an empty list makes the EmptyView show
            // loading via type 3.
            if (dataList.isEmpty()) {
                // 列表为空时由EmptyView展示加载状态
                request.setLoadingType(3);
            }
            request.setRequestListener(requestListener);
            // requestExecutor must be assigned before refresh runs.
            requestExecutor.execute(request);
        }
    }

    protected abstract DataRequest<M> createRequest();
}
