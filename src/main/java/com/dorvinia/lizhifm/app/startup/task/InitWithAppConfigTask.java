package com.dorvinia.lizhifm.app.startup.task;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;

/**
 * Hands the resolved app config to the core, which configures the image loader from it (log
 * switch, mirror host, time-outs, retries). Runs after AppConfigResolveTask.
 */
public class InitWithAppConfigTask extends StartupTask {

    @Override
    public boolean execute2() {
        LizhiCore.setAppConfig2(AppConfig.getInstance());
        return true;
    }

    @Override
    public String toString() {
        return "InitWithAppConfig";
    }
}
