// Stand-in for the pull-to-refresh library fork (com.handmark.pulltorefresh.library): view helpers.
package com.handmark.pulltorefresh.library.internal;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewCompat {

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
