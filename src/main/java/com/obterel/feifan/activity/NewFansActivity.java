/*
 * Hosts NewFansFragment in fl_new_fans_container of activity_new_fans, adding it only on a fresh
 * start.
 */
package com.obterel.feifan.activity;

import android.os.Bundle;

import com.obterel.feifan.R;
import com.obterel.feifan.fragment.NewFansFragment;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.activity.BaseActivity;

/**
 * 新粉丝列表，承载NewFansFragment。
 */
public class NewFansActivity extends BaseActivity {

    public NewFansActivity() {
        // Never runs; only keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_fans);
        // Skipped on recreation because the fragment manager restores the earlier fragment itself;
        // adding again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_new_fans_container, new NewFansFragment()).commit();
        }
    }
}
