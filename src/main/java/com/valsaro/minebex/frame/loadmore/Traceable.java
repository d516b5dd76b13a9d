/*
 * Supplies the AnalyseItem for a component; the list strategies return their adapter.
 */
package com.valsaro.minebex.frame.loadmore;

import com.valsaro.minebex.analyse.AnalyseItem;

public interface Traceable {
    AnalyseItem getTracker();
}
