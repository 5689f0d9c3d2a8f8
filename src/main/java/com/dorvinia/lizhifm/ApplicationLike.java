package com.dorvinia.lizhifm;

import android.content.res.Configuration;

/**
 * The application's lifecycle as AppShell forwards it, one call for each Application callback.
 */
public interface ApplicationLike {

    void onCreate();

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTerminate();

    void onTrimMemory(int level);
}
