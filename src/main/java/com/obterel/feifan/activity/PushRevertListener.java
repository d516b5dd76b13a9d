/*
 * Negative-button handler of that dialog: turns the switch back on; the resulting checked callback
 * finds pushEnabled still true and does nothing more.
 */
package com.obterel.feifan.activity;

import android.content.DialogInterface;

    /**
     * 取消
     * 恢复推送按钮
     */
    class PushRevertListener implements DialogInterface.OnClickListener {
        final SettingSwitchListener listener;
        @Override
        public void onClick(DialogInterface dialog, int which) {
            listener.activity.pushSwitch.setChecked(true);
        }

        PushRevertListener(SettingSwitchListener listener) {
            this.listener = listener;
        }
    }
