/*
 * Static configuration for the bottom navigation bar. The static initializer fills one shared list
 * with four items, each pairing an icon, a title, a text color and the class name of the fragment
 * to show. The list keeps insertion order, with the home item first and the buyer page last.
 */
package com.obterel.feifan.share;

import com.obterel.feifan.R;
import com.obterel.feifan.fragment.BrandWebFragment;
import com.obterel.feifan.fragment.HomeWebFragment;
import com.obterel.feifan.fragment.MineFragment;
import com.obterel.feifan.fragment.OrderWebFragment;
import com.obterel.feifan.widget.bottombar.BottomBarItem;

import java.util.ArrayList;
import java.util.List;

public class BottomBarConfig {
    public static String wxAppId = "YOUR_WECHAT_APP_ID";

    /**
     * Public and mutable, so any code can change the entries. Fragment classes are stored via
     * getName(), so renaming a class updates its entry at compile time.
     */
    public static List<BottomBarItem> bottomBarItems = new ArrayList<>();
    static {
        // The item variable is reused, but a new instance is created before each set of
        // assignments, so items already added are not overwritten.
        BottomBarItem item = new BottomBarItem();
        item.iconRes = R.drawable.bottom_bar_icon_home;
        item.title = "首页";
        item.textColorRes = R.color.bottom_bar_text_color;
        item.fragmentClassName = HomeWebFragment.class.getName();
        bottomBarItems.add(item);
        item = new BottomBarItem();
        item.iconRes = R.drawable.bottom_bar_icon_brand;
        item.title = "品牌馆";
        item.textColorRes = R.color.bottom_bar_text_color;
        item.fragmentClassName = BrandWebFragment.class.getName();
        bottomBarItems.add(item);
        item = new BottomBarItem();
        item.iconRes = R.drawable.bottom_bar_icon_tool;
        item.title = "我的订单";
        item.textColorRes = R.color.bottom_bar_text_color;
        item.fragmentClassName = OrderWebFragment.class.getName();
        bottomBarItems.add(item);
        item = new BottomBarItem();
        item.iconRes = R.drawable.bottom_bar_icon_mine;
        item.title = "我是买手";
        item.textColorRes = R.color.bottom_bar_text_color;
        item.fragmentClassName = MineFragment.class.getName();
        bottomBarItems.add(item);
    }
}
