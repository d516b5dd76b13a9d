/*
 * Click callbacks that BaseRecyclerAdapter calls with the tapped view. The long-click one returns
 * whether the event was consumed.
 */
package com.valsaro.minebex.recyclerview;

import android.view.View;

public class RecyclerListeners {

    public interface ViewClickListener {

        void onViewClick(View v);
    }

    public interface ViewLongClickListener {

        boolean onViewLongClick(View v);
    }
}
