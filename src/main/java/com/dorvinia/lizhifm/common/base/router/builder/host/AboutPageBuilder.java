/*
 * Opens the about activity with no extras; the class is named by string, so if it is absent
 * start() logs and returns false.
 */
package com.dorvinia.lizhifm.common.base.router.builder.host;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * The about page.
 */
public class AboutPageBuilder extends RouterBuilder {

    public AboutPageBuilder(Context context) {
        super(context);
    }

    @Override
    protected String getClassName() {
        return "com.dorvinia.lizhifm.activities.settings.AboutActivity";
    }
}
