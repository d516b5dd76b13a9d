/*
 * Shows one fragment at a time in the R.id.ll_main container, keyed by its class name, which also
 * serves as the fragment tag and, after the last dot, as the analytics page name. currentTag
 * remembers the shown fragment between calls. The two-argument switchTo replaces the container
 * content, while the three-argument one hides the current fragment and adds or shows the target,
 * keeping earlier fragments alive. Both commit and execute at once, so the next findFragmentByTag
 * sees the result.
 */
package com.valsaro.minebex.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.base.R;

public class FragmentSwitcher {
    private FragmentManager fragmentManager;
    private String currentTag;

    public FragmentSwitcher(FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
    }

    public void switchTo(String fragmentClazz, Bundle args) {
        // An existing fragment with this tag is reused, so args only take effect when the fragment
        // is first instantiated.
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentClazz);
        if (fragment == null) {
            fragment = Fragment.instantiate(AppHolder.getApplication(), fragmentClazz, args);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();

        ft.replace(R.id.ll_main, fragment, fragmentClazz);
        // Page events are sent only when the tag changes: "a.b.HomeFragment" to "a.b.CartFragment"
        // ends "HomeFragment" and starts "CartFragment". The first switch sends neither.
        if (currentTag != null && !TextUtils.equals(currentTag, fragmentClazz)) {
            AnalyseManager.getAnalytics().pageEnd(currentTag.substring(currentTag.lastIndexOf(".") + 1));
            AnalyseManager.getAnalytics().pageStart(fragmentClazz.substring(fragmentClazz.lastIndexOf(".") + 1));
        }
        currentTag = fragmentClazz;
        ft.commit();
        // Runs the committed transaction now, so the fragment is attached before this method
        // returns.
        fragmentManager.executePendingTransactions();
    }

    public void switchTo(String fragmentClazz, Bundle args, boolean isSwitchTabs) {
        // Switching to the fragment already shown does nothing.
        if (currentTag == null || !TextUtils.equals(currentTag, fragmentClazz)) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (currentTag != null) {
                ft.hide(fragmentManager.findFragmentByTag(currentTag));
            }
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentClazz);
            if (fragment == null) {
                fragment = Fragment.instantiate(AppHolder.getApplication(), fragmentClazz, args);
                ft.add(R.id.ll_main, fragment, fragmentClazz);
            } else {
                ft.show(fragment);
            }
            if (currentTag != null) {
                AnalyseManager.getAnalytics().pageEnd(currentTag.substring(currentTag.lastIndexOf(".") + 1));
                // pageEnd is sent for the previous fragment on every change, but pageStart only
                // when isSwitchTabs is true.
                if (isSwitchTabs) {
                    AnalyseManager.getAnalytics().pageStart(fragmentClazz.substring(fragmentClazz.lastIndexOf(".") + 1));
                }
            }
            currentTag = fragmentClazz;
            ft.commit();
            fragmentManager.executePendingTransactions();
        }
    }
}
