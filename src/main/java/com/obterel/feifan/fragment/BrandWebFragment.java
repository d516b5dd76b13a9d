/*
 * Wraps the inherited web view content in the inflated fragment_brand_web layout. The LinearLayout
 * is handed to the parent's onCreateView as its container, and the view that comes back is then
 * appended as the layout's last child.
 */
package com.obterel.feifan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obterel.feifan.R;
import com.valsaro.android.nuwa.Hack;

public class BrandWebFragment extends WebViewFragment {

    public BrandWebFragment() {
        // Never runs; only keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_brand_web, container,
                false);
        // Passing rootView as the container lets the parent build its view against this layout;
        // the returned view goes after anything fragment_brand_web already holds.
        View view = super.onCreateView(inflater, rootView, savedInstanceState);
        rootView.addView(view);
        return rootView;
    }
}
