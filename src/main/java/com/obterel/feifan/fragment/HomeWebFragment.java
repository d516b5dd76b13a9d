/*
 * Builds the home web screen the same way as the other web wrappers: the fragment_webview
 * LinearLayout is inflated, the parent's view is created against it and then appended to it.
 * Before that, it turns off the inherited scroll-to-top behaviour.
 */
package com.obterel.feifan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obterel.feifan.R;
import com.valsaro.android.nuwa.Hack;

public class HomeWebFragment extends WebViewFragment {

    public HomeWebFragment() {
        // Never runs; only keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_webview, container,
                false);
        // Set before super.onCreateView so the value is already in place when the inherited view
        // setup runs.
        scrollToTop = false;
        View view = super.onCreateView(inflater, rootView, savedInstanceState);
        rootView.addView(view);
        return rootView;
    }
}
