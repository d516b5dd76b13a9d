/*
 * Inflates and holds the views for one bottom-bar tab. bind must run before the public view fields
 * are used: it inflates the item layout, finds the icon, title and badge views, fills them from
 * the item, and appends the root to the container.
 */
package com.obterel.feifan.widget.bottombar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obterel.feifan.R;

public class BottomBarItemView {

    public RelativeLayout rootView;

    public ImageView iconView;

    public TextView titleView;

    /**
     * 红点或红数提示
     */
    public TextView badgeView;

    public void bind(Context context, BottomBarItem item, ViewGroup container) {
        // Inflating with a null parent drops the layout's own root layout params, so the params
        // built below decide the size.
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_bottombar_item, null);
        iconView = (ImageView) rootView.findViewById(R.id.bottom_bar_icon);
        titleView = (TextView) rootView.findViewById(R.id.bottom_bar_title);
        badgeView = (TextView) rootView.findViewById(R.id.bottom_bar_badge);
        // Items without a positive icon still occupy a slot, as invisible and unclickable spacers,
        // so the other tabs keep their positions.
        if (item.iconRes > 0) {
            iconView.setImageResource(item.iconRes);
            titleView.setText(item.title);
        } else {
            rootView.setVisibility(View.INVISIBLE);
            rootView.setClickable(false);
        }
        // Width 0 with weight 1 splits the row evenly; with four items, each gets a quarter of the
        // container's width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        container.addView(rootView, params);
    }
}
