/*
 * Lets a page hand out the PageListener objects attached to it.
 */
package com.valsaro.minebex.analyse;

import java.util.List;

public interface ListenerSource {
    List<PageListener> getListeners();
}
