/*
 * Builds a full-screen FrameLayout that holds a content view and a toolbar inflated from
 * include_toolbar. Both constructors create the container, then add the content, then inflate the
 * toolbar into the same container, so the toolbar comes after the content and is drawn over it.
 * The content's top margin comes from the theme: zero when windowActionBarOverlay is true,
 * otherwise actionBarSize. Callers set getContainer as the screen's view and configure getToolbar.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valsaro.minebex.base.R;

public class ToolbarLayout {

    /**
     * setContent reads these attributes by position, so index 0 must stay the overlay flag and
     * index 1 the bar size.
     */
    private static int[] themeAttrs = new int[]{
            R.attr.windowActionBarOverlay,
            R.attr.actionBarSize
    };

    private Context context;
    private LayoutInflater inflater;
    private FrameLayout container;
    private View contentView;
    private Toolbar toolbar;

    public ToolbarLayout(Context context, int contentResourceId){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        initContainer();
        // The view is inflated without a parent, so setContent supplies its layout params.
        View contentView = this.inflater.inflate(contentResourceId, null);
        setContent(contentView);
        initToolbar();
    }

    public ToolbarLayout(Context context, View contentView){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        initContainer();
        setContent(contentView);
        initToolbar();
    }

    private void initContainer(){
        container = new FrameLayout(context);
        ViewGroup.LayoutParams containerLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setFitsSystemWindows(true);
        container.setLayoutParams(containerLayoutParams);
    }

    private void initToolbar(){
        // With container as root, the toolbar is attached to it and the container itself is
        // returned, so findViewById searches the whole container.
        View toolbarView = inflater.inflate(R.layout.include_toolbar, container);
        this.toolbar = (Toolbar)toolbarView.findViewById(R.id.toolbar);
    }

    private void setContent(View contentView){
        this.contentView = contentView;
        FrameLayout.LayoutParams contentViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TypedArray ta = context.getTheme().obtainStyledAttributes(themeAttrs);
        boolean overlayToolbar = ta.getBoolean(0, false);
        // This is the fallback height when the theme defines no actionBarSize.
        int defaultActionBarHeight = (int) context.getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
        int actionBarSize = (int) ta.getDimension(1, defaultActionBarHeight);
        // The TypedArray is recycled only after both values have been read.
        ta.recycle();
        contentViewLayoutParams.topMargin = overlayToolbar ? 0 : actionBarSize;
        container.addView(this.contentView, contentViewLayoutParams);
    }

    public FrameLayout getContainer(){
        return this.container;
    }

    public Toolbar getToolbar(){
        return toolbar;
    }
}
