/*
 * Handles the settings push switch. Turning it on enables push only when pushEnabled is false,
 * which avoids a repeat enable. Turning it off shows a confirmation dialog whose buttons either
 * disable push or turn the switch back on.
 */
package com.obterel.feifan.activity;

import android.app.AlertDialog;
import android.widget.CompoundButton;

import com.valsaro.minebex.push.BBPushManager;

/**
 * 设置界面推送开关监听器
 * 点击弹出提示，是否关闭推送
 */
class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (!activity.pushEnabled) {
                BBPushManager.enablePush(activity.context);
                activity.pushEnabled = true;
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            // Without a cancel path the dialog closes only through a button, so the switch can't
            // be left off while push stays on.
            builder.setCancelable(false);
            builder.setMessage("确定要取消推送吗")
                    .setNegativeButton("取消", new PushRevertListener(this))
                    .setPositiveButton("确定", new PushDisableListener(this))
                    .show();
        }
    }

    SettingSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }
}
