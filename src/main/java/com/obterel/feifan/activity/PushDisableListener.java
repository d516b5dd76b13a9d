/*
 * Positive-button handler of the push confirmation dialog: disables push and sets pushEnabled to
 * false, so switching it on again re-enables push.
 */
package com.obterel.feifan.activity;

import android.content.DialogInterface;

import com.valsaro.minebex.push.BBPushManager;

/**
 * 点击确定
 * 禁用消息推送监听器
 */
class PushDisableListener implements DialogInterface.OnClickListener {
    final SettingSwitchListener listener;
    @Override
    public void onClick(DialogInterface dialog, int which) {
        BBPushManager.disablePush(listener.activity.context);
        listener.activity.pushEnabled = false;
    }

    PushDisableListener(SettingSwitchListener listener) {
        this.listener = listener;
    }
}
