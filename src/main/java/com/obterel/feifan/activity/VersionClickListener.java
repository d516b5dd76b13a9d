/*
 * Counts taps on the about screen. A second tap within one second of the first shows a toast with
 * the analytics channel, version name and version code, then resets the counter.
 */
package com.obterel.feifan.activity;

import android.view.View;

import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.umeng.analytics.AnalyticsConfig;

/**
 * 关于飞凡界面点击监听
 * 连续点击两次弹出渠道号与版本信息
 */
class VersionClickListener implements View.OnClickListener {
    final AboutActivity activity;
    @Override
    public void onClick(View v) {
        // A tap more than 1000 ms after the last counted tap only resets state. With taps at 0 ms
        // and 1500 ms nothing is shown, and the next tap counts as the first again.
        if (System.currentTimeMillis() - activity.lastClickTime > 1000L && activity.lastClickTime != 0) {
            activity.lastClickTime = 0L;
            activity.clickCount = 0;
        } else if (activity.clickCount > 2) {
            activity.lastClickTime = 0L;
            activity.clickCount = 0;
        } else {
            activity.clickCount ++;
            activity.lastClickTime = System.currentTimeMillis();
            if (activity.clickCount == 2) {
                activity.lastClickTime = 0L;
                activity.clickCount = 0;
                ToastUtils.showToast(String.format("umeng:%s, name:%s, code:%d",
                        AnalyticsConfig.getChannel(activity.getApplicationContext()), DeviceUtils.getVersionName(activity.getApplicationContext()), DeviceUtils.getVersionCode(activity.getApplicationContext())));
            }
        }
    }

    VersionClickListener(AboutActivity activity) {
        this.activity = activity;
    }
}
