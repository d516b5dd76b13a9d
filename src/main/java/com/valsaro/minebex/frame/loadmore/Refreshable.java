/*
 * Lets a loader drive an adapter after a page succeeds or fails.
 */
package com.valsaro.minebex.frame.loadmore;

public interface Refreshable {

    void refresh();

    void loadMore();
}
