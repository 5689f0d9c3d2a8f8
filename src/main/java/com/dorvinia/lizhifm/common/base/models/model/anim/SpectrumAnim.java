package com.dorvinia.lizhifm.common.base.models.model.anim;

/**
 * One running spectrum (sound bar) animation. The animation thread calls nextFrame() about 20
 * times a second while running is true; a view that draws the bars overrides it.
 */
public class SpectrumAnim {

    public volatile boolean running = true;

    public void nextFrame() {
    }
}
