/*
 * Opens the settings activity by its string name with no extras; when the activity does not
 * resolve, start() logs a warning instead.
 */
package com.dorvinia.lizhifm.common.base.router.builder.host;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * The settings page.
 */
public class SettingsPageBuilder extends RouterBuilder {

    public SettingsPageBuilder(Context context) {
        super(context);
    }

    /**
     * The play settings (SettingsActivity).
     */
    @Override
    protected String getClassName() {
        return "com.dorvinia.lizhifm.activities.settings.SettingsActivity";
    }
}
