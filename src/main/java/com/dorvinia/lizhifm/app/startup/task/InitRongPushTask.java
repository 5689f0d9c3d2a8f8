package com.dorvinia.lizhifm.app.startup.task;

/**
 * Registers the IM service's vendor push channels (RongPushClient with each vendor's app id and
 * key). The code holds none of those ids or keys, so the task is disabled and the IM service
 * delivers through its own connection only.
 */
public class InitRongPushTask extends StartupTask {

    @Override
    public boolean execute2() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public String toString() {
        return "InitRongPush";
    }
}
