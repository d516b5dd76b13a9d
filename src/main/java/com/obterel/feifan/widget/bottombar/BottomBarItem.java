/*
 * Plain data for one bottom-bar tab; an iconRes of zero or below makes the tab an invisible
 * placeholder.
 */
package com.obterel.feifan.widget.bottombar;

/**
 * 描述：底部导航栏item数据
 */
public class BottomBarItem {

    /**
     * 图标资源ID
     */
    public int iconRes;

    /**
     * tab描述
     */
    public String title;

    public String fragmentClassName;

    public int textColorRes;


}
