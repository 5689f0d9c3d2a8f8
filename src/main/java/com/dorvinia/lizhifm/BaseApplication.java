package com.dorvinia.lizhifm;

import android.app.Application;
import android.content.res.Configuration;

/**
 * Holds the real Application for a class that receives its lifecycle through AppShell. Each
 * callback does nothing here; subclasses override the ones they need and call super first.
 */
public class BaseApplication implements ApplicationLike {

    protected final Application application;

    public BaseApplication(Application application) {
        this.application = application;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public void onTrimMemory(int level) {
    }
}
