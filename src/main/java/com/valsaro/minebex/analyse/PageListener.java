package com.valsaro.minebex.analyse;

/**
 * Listens to page events.
 */
public interface PageListener {
    /**
     * onEnter may be left empty; ListShowReporter reports only from onShow.
     */
    public void onEnter(AnalyseState state);

    public void onShow(AnalyseState state);
}
