/*
 * Shows the push switch in the state stored by PreferenceUtils, hands its changes to
 * SettingSwitchListener, and opens AboutActivity from the about row. context, pushEnabled and
 * pushSwitch are package-visible fields set in onCreate, reachable by that listener, which is
 * built with this activity.
 */
package com.obterel.feifan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.obterel.feifan.R;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 设置界面：推送开关（关闭前需确认，见SettingSwitchListener），关于飞凡。
 */
public class SettingActivity extends BaseActivity {
    Context context;

    boolean pushEnabled;

    CompoundButton pushSwitch;

    public SettingActivity() {
        // Never runs; only keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context = this;
        // PreferenceUtils stores a closed flag, so the switch's on state is its negation.
        pushEnabled = !PreferenceUtils.isPushClosed(this);

        pushSwitch = (CompoundButton) findViewById(R.id.switch_push);
        // Set before the listener, so showing the stored state asks nothing.
        pushSwitch.setChecked(pushEnabled);
        pushSwitch.setOnCheckedChangeListener(new SettingSwitchListener(this));

        findViewById(R.id.tv_about).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The NBS trace calls bracket the real work: enter comes before starting
                // AboutActivity and exit after it, in that order.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                IntentUtils.startActivity(SettingActivity.this, new Intent(SettingActivity.this, AboutActivity.class));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
