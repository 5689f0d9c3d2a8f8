package com.dorvinia.lizhifm.common.base.utils;

import android.app.Activity;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;

/**
 * Puts the app's own settings into an activity's configuration as it is created: the language
 * chosen in the app rather than the system's.
 */
public class ConfigurationChangeInjector {

    public static void inject(Activity activity) {
        if (activity != null) {
            BaseActivity.getLocale(activity);
        }
    }
}
