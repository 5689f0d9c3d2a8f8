/*
 * Base of startup tasks: by default each runs synchronously and is enabled.
 */
package com.dorvinia.lizhifm.app.startup.task;

public abstract class StartupTask {
    public abstract boolean execute2();

    public boolean isAsync() {
        return false;
    }

    public boolean isEnabled() {
        return true;
    }
}
