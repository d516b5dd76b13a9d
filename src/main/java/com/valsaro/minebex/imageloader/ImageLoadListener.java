package com.valsaro.minebex.imageloader;

import android.view.View;

/**
 * Callbacks of one ImageLoader load, on the main thread. view is the target of into(), null for
 * fetch().
 */
public interface ImageLoadListener {

    void onLoadStarted(View view);

    void onLoadFailed(View view, String url, String reason);

    /**
     * result is the decoded Bitmap.
     */
    void onLoadSuccess(View view, String url, Object result);
}
