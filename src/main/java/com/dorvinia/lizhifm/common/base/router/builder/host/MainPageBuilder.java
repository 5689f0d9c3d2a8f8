/*
 * Opens the main tab activity with no extras; from a non-activity context start() adds the
 * new-task flag.
 */
package com.dorvinia.lizhifm.common.base.router.builder.host;

import android.content.Context;

import com.dorvinia.lizhifm.activities.fm.NavBarActivity;
import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * The main (tab) screen.
 */
public class MainPageBuilder extends RouterBuilder {

    public MainPageBuilder(Context context) {
        super(context);
    }

    @Override
    protected String getClassName() {
        return NavBarActivity.class.getName();
    }
}
