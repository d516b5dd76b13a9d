/*
 * Mutable pair of the first and last row indices last reported.
 */
package com.valsaro.minebex.analyse;

public class VisibleRange {
    public int firstIndex;
    public int lastIndex;
}
