package com.dorvinia.lizhifm.common.base.listeners;

import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.common.base.views.widget.LiveAnimWebView;

/**
 * A screen that shows H5 animations over itself: it adds the animation web view on demand and
 * closes it when the animation's page asks to (closeWebView).
 */
public interface WebAnimEffect {

    /** Adds (or returns) the screen's animation web view; effect may be null. */
    LiveAnimWebView addWebView(LiveWebAnimEffect effect);

    void closeWebView(boolean onKeyBack);
}
