/*
 * Horizontal bar of tabs that tracks the selected index and reports clicks to a TabSelectListener.
 * setTabs adds one BottomBarItemView child per item and tags each clickable child with its index.
 * onClick and setCheckPos read that index, ask onTabIntercept, move the selected state between
 * children and update currentTab. Clicking the current tab reports a reselection instead of a
 * selection. setOnTabClickListener only reaches children that already exist, so it belongs after
 * setTabs.
 */
package com.obterel.feifan.widget.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：底部导航栏视图
 */
public class BottomBarView extends LinearLayout implements View.OnClickListener {

    /**
     * 当前选中的tab位置
     */
    private int currentTab = 0;

    /**
     * Child index that setOnTabClickListener does not attach itself to; it starts at 0.
     */
    private int disableTabPosition;

    /**
     * tab选中监听器
     */
    private TabSelectListener tabListener;

    /**
     * One entry per child view, in the same order, rebuilt on each setTabs call.
     */
    private List<BottomBarItemView> tabItems = new ArrayList<>();

    public BottomBarView(Context context) {
        this(context, null);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setTabs(List<BottomBarItem> itemList) {
        tabItems.clear();
        removeAllViews();

        for (int i = 0; i < itemList.size(); i++) {
            BottomBarItem item = itemList.get(i);
            BottomBarItemView barItemView = new BottomBarItemView();
            barItemView.bind(getContext(), item, this);
            if (item.iconRes > 0) {
                barItemView.rootView.setTag(i);
                barItemView.rootView.setOnClickListener(this);
            }
            tabItems.add(barItemView);
        }
        // currentTab survives repeated setTabs calls, so selection is restored by index; an empty
        // list leaves no child here, and the call on the null result throws.
        getChildAt(currentTab).setSelected(true);
    }

    public int getCurrentTabPosition() {
        return currentTab;
    }

    public void setDisableTabPosition(int position) {
        disableTabPosition = position;
    }

    /**
     * 设置Tab点击监听器
     *
     * @param tabSelectListener tab选中监听器
     */
    public void setOnTabClickListener(TabSelectListener tabSelectListener) {
        this.tabListener = tabSelectListener;
        final int childCount = this.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            // The cast holds because every child is an item root added through setTabs.
            RelativeLayout v = (RelativeLayout) this.getChildAt(i);
            if (i != disableTabPosition) {
                v.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The tag equals the child index because each item adds exactly one child, in list order.
        int position = (Integer) v.getTag();
        // Without a listener a click changes nothing, not even the selection.
        if (tabListener != null) {
            if (currentTab == position) {
                tabListener.onTabReselected(currentTab);
            } else {
                // Returning true vetoes the switch: selection and currentTab stay as they were,
                // and onTabSelected is not called.
                if (tabListener.onTabIntercept(position)) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // The old tab is deselected and currentTab updated before the callback, so
                // onTabSelected sees the new position.
                getChildAt(currentTab).setSelected(false);
                getChildAt(position).setSelected(true);
                currentTab = position;
                tabListener.onTabSelected(currentTab);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Switches tabs from code with the same intercept check as a click, but never reports a
     * reselection; a listener must already be set. Example: from tab 0, setCheckPos(2) with no
     * interception deselects child 0, selects child 2, sets currentTab to 2 and calls
     * onTabSelected(2).
     */
    public void setCheckPos(int pos) {
        if (currentTab != pos && !tabListener.onTabIntercept(pos)) {
            getChildAt(currentTab).setSelected(false);
            getChildAt(pos).setSelected(true);
            currentTab = pos;
            tabListener.onTabSelected(currentTab);
        }
    }

    /**
     * 底部导航栏tab选中监听器
     */
    public interface TabSelectListener {

        public void onTabSelected(int position);

        public void onTabReselected(int position);

        /**
         * Asked before every switch to a different tab; return true to keep the current tab.
         */
        public boolean onTabIntercept(int position);
    }

}
