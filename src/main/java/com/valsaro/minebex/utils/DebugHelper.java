package com.valsaro.minebex.utils;

import android.os.Build;
import android.os.StrictMode;
import android.webkit.WebView;

/**
 * 调试辅助: turned on by the app in debug mode only.
 */
public class DebugHelper {

    private static DebugHelper instance = new DebugHelper();

    public static DebugHelper getInstance() {
        return instance;
    }

    /**
     * Logs StrictMode violations of the main thread and the VM, and lets desktop tools inspect
     * the app's web views.
     */
    public void enable() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }
}
