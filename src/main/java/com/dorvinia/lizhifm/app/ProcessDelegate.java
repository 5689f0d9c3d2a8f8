/*
 * Base for the per-process setup objects, which share the Application and must provide initProcess
 * and releaseProcess.
 */
package com.dorvinia.lizhifm.app;

import android.app.Application;

public abstract class ProcessDelegate {
    protected Application application;

    public ProcessDelegate(Application application) {
        this.application = application;
    }

    public abstract void initProcess();

    public abstract void releaseProcess();

    /**
     * Optional hook that does nothing unless a subclass overrides it.
     */
    public void onProcessIdle() {

    }
}
