/*
 * Holds a map from API method to a blocking window and a device check, and sends a request only
 * when requests are enabled and its method is outside any current window.
 */
package com.valsaro.minebex.net;

import android.text.TextUtils;

import com.valsaro.minebex.netlibrary.NetManager;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.TimeSync;

import java.util.Map;

public class ApiBlockRouter {

    /**
     * Replaced whole from a response's block_list header; it stays null until one arrives, and
     * until then nothing is blocked.
     */
    public static Map<String, ApiBlock> blocks;
    public static NetworkChecker checker = new NetworkChecker();

    private static boolean isBlockedApi(String method) {
        if (blocks != null && !TextUtils.isEmpty(method) && blocks.containsKey(method)) {
            ApiBlock block = blocks.get(method);
            long currentTime = TimeSync.elapsedSince(0);
            // Both bounds are exclusive, so a request at exactly gmt_begin or gmt_end is still
            // sent.
            return (currentTime > block.gmt_begin && currentTime < block.gmt_end);
        }
        return false;
    }

    public static void sendUnlessBlocked(BaseApiRequest request) {
        if (!checker.shouldSkip() && !isBlockedApi(request.mApiMethod)) {
            NetManager.enqueue(request);
        }
    }


    public static class NetworkChecker {
        public boolean shouldSkip() {
            return !DeviceUtils.isRequestEnabled() || !DeviceUtils.isResendEnabled();
        }
    }
}
