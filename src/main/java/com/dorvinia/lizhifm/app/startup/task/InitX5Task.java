/*
 * Starts the X5 web engine on a background timer five seconds after startup. isEnabled gates the
 * task on the build config reporting the X5 jar, and X5Config.enabled is checked again before
 * scheduling.
 */
package com.dorvinia.lizhifm.app.startup.task;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.views.x5.X5Config;
import com.dorvinia.lizhifm.views.x5.X5Initializer;

import java.util.Timer;
import java.util.TimerTask;

public class InitX5Task extends StartupTask {
    /**
     * Delay before init, in milliseconds: 5 * 1000 = 5000.
     */
    private final int delayMillis = 5 * 1000;

    @Override
    public boolean execute2() {
        scheduleX5Init();
        // Returns true even when nothing was scheduled or before init has run.
        return true;
    }

    private void scheduleX5Init() {
        try {
            if (X5Config.enabled) {
                // A new Timer gets its own thread, and cancelling it after the single run lets
                // that thread end.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        X5Initializer.init(AppContext.getContext());
                        timer.cancel();
                    }
                }, delayMillis);
            }
        } catch (Exception e) {
            // Covers only the scheduling, not exceptions thrown later inside run.
            LogUtils.error(e);
        }
    }

    @Override
    public String toString() {
        return "InitX5Task";
    }

    @Override
    public boolean isEnabled() {
        boolean hasX5Jar = AppConfig.getInstance().hasX5Jar();
        return hasX5Jar;
    }
}
