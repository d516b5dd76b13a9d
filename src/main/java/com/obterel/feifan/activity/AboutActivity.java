/*
 * Shows the app's version name through the about_version string and passes the activity to a
 * VersionClickListener, so taps on the version line are handled there with this screen as context.
 */
package com.obterel.feifan.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obterel.feifan.R;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.utils.DeviceUtils;

/**
 * 关于飞凡界面：显示版本号，连续点击两次弹出渠道号与版本信息（VersionClickListener）。
 */
public class AboutActivity extends BaseActivity {
    long lastClickTime;

    int clickCount;

    public AboutActivity() {
        // Never runs; only keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView versionView = (TextView) findViewById(R.id.tv_version);
        // DeviceUtils.getVersionName supplies the format argument; without tv_version in the
        // layout, versionView is null and setText throws.
        versionView.setText(getString(R.string.about_version, DeviceUtils.getVersionName(this)));
        versionView.setOnClickListener(new VersionClickListener(this));
    }
}
