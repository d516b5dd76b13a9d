/*
 * Wraps the inherited web view content in the inflated fragment_order_web layout. The LinearLayout
 * serves as the container for the parent's onCreateView, and the view that comes back is then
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

public class OrderWebFragment extends WebViewFragment {

    public OrderWebFragment() {
        // Never runs; only keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_order_web, container,
                false);
        // Creating the parent's view against rootView gives it this layout as parent; the result
        // is placed after fragment_order_web's own children.
        View view = super.onCreateView(inflater, rootView, savedInstanceState);
        rootView.addView(view);
        return rootView;
    }
}
