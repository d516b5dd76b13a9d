/*
 * Runs DataRequests for a FrameHost and keeps at most one unfinished request per tag. execute
 * wraps each request's listener so that the DataLoader built for it sees start, result, error and
 * completion. The wrapper also stops the host's pull refresh on completion, still calls the
 * caller's own callback, and forwards events to the host through CallbackInvoker. cancelAll
 * finishes everything still pending.
 */
package com.valsaro.minebex.frame;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.frame.callback.CallbackInvoker;
import com.valsaro.minebex.frame.loader.DataLoader;
import com.valsaro.minebex.net.RequestCallback;
import com.valsaro.minebex.netlibrary.NetManager;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * manage network request
 */
public interface RequestManager {

    <T> void execute(final DataRequest<T> request);

    void cancelAll();

    /**
     * the implementation of the RequestManager
     */
    public class RequestManagerImpl implements RequestManager {
        private Map<String, DataRequest> pendingRequests = new HashMap<>();
        private FrameHost host;

        public RequestManagerImpl(FrameHost host) {
            this.host = host;
        }

        @Override
        public <T> void execute(final DataRequest<T> request) {
            if (request == null) {
                return;
            }
            final String tag = request.getTag();
            // If the same tag is still running, the new request is dropped unless needCancelLast
            // is set, in which case the old one is finished and replaced. With tag "list" pending,
            // a second "list" request with needCancelLast false never runs.
            if (pendingRequests.containsKey(tag) && !pendingRequests.get(tag).isFinish()) {
                if (!request.needCancelLast()) {
                    return;
                }
                pendingRequests.get(tag).finish();
            }

            // A null tag is a valid HashMap key, so all untagged requests share one slot.
            pendingRequests.put(tag, request);
            final RequestCallback<T> callback = request.getRequestListener();
            // The loader receives the live pending map and the host, and its onStart runs before
            // the listener is wrapped or the request is queued.
            final DataLoader loader = DataLoader.create(request, pendingRequests, host);
            loader.onStart();
            final FrameHost frameHost = host;
            // Replaces the request's listener; the original, captured above, is called from inside
            // this wrapper.
            request.setRequestListener(new RequestCallback<T>() {
                @Override
                public void onComplete() {
                    loader.onComplete();
                    PullToRefreshBase refreshView = frameHost.getRefreshView();
                    if (refreshView != null) {
                        refreshView.onRefreshComplete();
                    }
                    // Removed on completion, so a later request with this tag starts fresh.
                    pendingRequests.remove(tag);
                    if (callback != null) {
                        callback.onComplete();
                    }
                    if (frameHost != null) {
                        CallbackInvoker.invokeCompleteCallback(frameHost, request);
                    }
                }

                @Override
                public void onSuccess(T data) {
                    // Null data skips the caller's callback and CallbackInvoker but is still
                    // passed to loader.onResult.
                    if (callback != null && data != null) {
                        callback.onSuccess(data);
                    }
                    loader.onResult(data);
                    if (frameHost != null && data != null) {
                        CallbackInvoker.invokeResultCallback(frameHost, request, data);
                    }
                }

                @Override
                public void onError(Exception e) {
                    loader.onError();
                    if (callback != null) {
                        callback.onError(e);
                    }
                    if (frameHost != null) {
                        // The host handles each error before the host's error callbacks are
                        // invoked.
                        frameHost.handleException(e);
                        CallbackInvoker.invokeErrorCallback(frameHost, request, e);
                    }
                }
            });

            // Only NetRequests are enqueued here; other DataRequest kinds are prepared but not
            // sent by this method.
            if (request instanceof NetRequest) {
                NetManager.enqueue((NetRequest) request);
            }

        }

        @Override
        public void cancelAll() {
            try {
                // Each pending request is finished, then the map is emptied; an exception from
                // finish ends the loop and skips the clear.
                for (Map.Entry<String, DataRequest> entry : pendingRequests.entrySet()) {
                    DataRequest request = entry.getValue();
                    request.finish();
                }
                pendingRequests.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
