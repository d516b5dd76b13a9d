/*
 * Lets a page supply its AnalyseItem list instead of field reflection.
 */
package com.valsaro.minebex.analyse;

import java.util.List;

public interface AnalyseItemProvider {
    List<AnalyseItem> getAnalyseItems();
}
