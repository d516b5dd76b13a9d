/*
 * A ViewPager subclass that only forwards the two standard constructors: the one for code and the
 * one used when inflating from a layout.
 */
package com.valsaro.minebex.analyse;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager that ViewPagerAnalyzer builds on.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
