package com.valsaro.android.hbhybrid;

import android.app.Activity;
import android.content.Intent;

public interface BridgeListener {

    public interface ResumeListener extends BridgeListener {
        void onResume(Activity ctx);
    }

    /**
     * @return true if handled reacting on close
     */
    public interface CloseListener extends BridgeListener {
        boolean onClose(Activity ctx);
    }

    public interface ActivityResultListener extends BridgeListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
    public static interface ShareListener extends BridgeListener{

        /**
         * Handle whether Share operation success
         * @param isSuccess true success
         */
        void shareSuccess(boolean isSuccess);
    }
}
