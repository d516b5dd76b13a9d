/*
 * Shows long toasts through one shared Toast: the first call creates it from the application
 * context, and later calls replace its text and duration. cancelToast drops it, so the next call
 * builds a new one.
 */
package com.valsaro.minebex.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.minebex.AppHolder;

/**
 * Toast有关的工具类，全程会保持只显示一个Toast，避免重复显示
 */
public class ToastUtils {

    private static Toast toast;

    public static void showToast(CharSequence message) {
        // Null or empty messages are ignored.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(AppHolder.getApplication(), message, Toast.LENGTH_LONG);
        } else {
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setText(message);
        }
        toast.show();
    }

    public static void showToastResId(int resID) {
        showToast(AppHolder.getApplication().getResources().getText(resID));
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
