package com.dorvinia.lizhifm.common.base.listeners;

/**
 * A screen that shows web pages over itself (animation effects) and can close the one shown.
 */
public interface WebAnimEffect {

    /**
     * Closes the web page shown; returns whether one was closed.
     */
    boolean closeWebView(boolean animate);
}
