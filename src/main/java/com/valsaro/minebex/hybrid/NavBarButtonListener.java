package com.valsaro.minebex.hybrid;

/**
 * Called when the right button of the web page's navigation bar is tapped.
 */
public interface NavBarButtonListener {
    void onClick();
}
