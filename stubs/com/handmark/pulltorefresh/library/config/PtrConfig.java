// Stand-in for the pull-to-refresh library fork (com.handmark.pulltorefresh.library): the app-wide
// settings, here the header class that every pull-to-refresh view instantiates.
package com.handmark.pulltorefresh.library.config;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;

public class PtrConfig {

    private static Class<? extends BaseLoadingLayout> sLoadingLayoutCls;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static void initialize(Builder builder) {
        sLoadingLayoutCls = builder.loadingLayoutCls;
    }

    /**
     * Calls the registered class's (Context, Mode, Orientation, AttributeSet) constructor.
     */
    public static BaseLoadingLayout createLoadingLayout(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, AttributeSet attrs) {
        try {
            return sLoadingLayoutCls.getConstructor(Context.class, PullToRefreshBase.Mode.class,
                    PullToRefreshBase.Orientation.class, AttributeSet.class).newInstance(context, mode, scrollDirection, attrs);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private Class<? extends BaseLoadingLayout> loadingLayoutCls;

        public Builder setLoadingLayoutCls(Class<? extends BaseLoadingLayout> cls) {
            loadingLayoutCls = cls;
            return this;
        }
    }
}
