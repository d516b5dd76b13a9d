package com.obterel.feifan.activity;

import android.os.Bundle;

import com.obterel.feifan.fragment.LoginFragment;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.activity.BaseActivity;

/**
 * 微信登录界面，承载LoginFragment。
 * The launching intent's extras ("home_switch_pos", "invoker") become the fragment's arguments;
 * the fragment reads "invoker" from this activity's intent itself.
 */
public class LoginActivity extends BaseActivity {

    public LoginActivity() {
        // Never runs; only keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            LoginFragment fragment = new LoginFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
