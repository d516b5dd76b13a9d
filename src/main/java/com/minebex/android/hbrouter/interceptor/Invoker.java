package com.minebex.android.hbrouter.interceptor;

import android.app.Activity;
import android.os.Parcelable;

/**
 * A pending action handed to a screen in the extra "invoker" and run by that screen once it is
 * done (the login screen runs it after a successful login).
 */
public interface Invoker extends Parcelable {
    void invoke(Activity activity);
}
