package com.dorvinia.lizhifm.app.startup.task;

import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;

/**
 * Reads the app config that the network service process last stored (AppConfig.refresh), so the
 * tasks after it in this process see the server's current values. A process without a stored
 * config keeps the defaults.
 */
public class AppConfigResolveTask extends StartupTask {

    @Override
    public boolean execute2() {
        AppConfig.getInstance().refresh();
        return true;
    }

    @Override
    public String toString() {
        return "AppConfigResolve";
    }
}
