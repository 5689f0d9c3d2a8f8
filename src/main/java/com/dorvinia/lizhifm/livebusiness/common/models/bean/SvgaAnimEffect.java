package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LiveSvgaLayout;

/**
 * A screen that shows SVGA animations over itself: it adds the animation layout on demand.
 */
public interface SvgaAnimEffect {

    /** Adds (or returns) the screen's SVGA layout; effect may be null. */
    LiveSvgaLayout addSvgaView(LiveWebAnimEffect effect);
}
