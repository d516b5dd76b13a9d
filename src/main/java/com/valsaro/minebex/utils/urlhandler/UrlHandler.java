package com.valsaro.minebex.utils.urlhandler;

import android.content.Context;

/**
 * One kind of link that UrlRouter can open.
 */
public abstract class UrlHandler {

    /**
     * Whether url is of this handler's kind.
     */
    public abstract boolean canHandle(String url);

    /**
     * Opens url; false lets the router try the next handler.
     */
    public abstract boolean handle(String url, Context context);
}
