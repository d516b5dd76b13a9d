/*
 * Contract for objects that supply an analyseId and an analyseRecomId string.
 */
package com.valsaro.minebex.analyse;

public interface Analysable {
    public String analyseId();

    public String analyseRecomId();

}
