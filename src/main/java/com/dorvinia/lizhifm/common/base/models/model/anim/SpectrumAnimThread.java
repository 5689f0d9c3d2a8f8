package com.dorvinia.lizhifm.common.base.models.model.anim;

import com.dorvinia.lizhifm.common.managers.SpectrumAnimManager;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Drives the spectrum animations: every frame it moves pending animations into the active set
 * and steps each running one, until running is set to false.
 */
public class SpectrumAnimThread extends Thread {

    static final long FRAME_MS = 50;

    public volatile boolean running = true;

    public SpectrumAnimThread() {
        super("SpectrumAnimThread");
    }

    @Override
    public void run() {
        while (running) {
            SpectrumAnimManager manager = SpectrumAnimManager.getInstance();
            manager.flushPending();
            for (SpectrumAnim anim : manager.getAnimViews().values()) {
                if (anim.running) {
                    anim.nextFrame();
                }
            }
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                LogUtils.debug("SpectrumAnimThread interrupted");
                return;
            }
        }
    }
}
