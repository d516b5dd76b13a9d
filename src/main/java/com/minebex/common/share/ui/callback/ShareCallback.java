package com.minebex.common.share.ui.callback;

/**
 * The answer of the share picker: the platform the user chose, or none.
 */
public interface ShareCallback {

    void onPlatformSelected(int platform);

    void onCancel();
}
