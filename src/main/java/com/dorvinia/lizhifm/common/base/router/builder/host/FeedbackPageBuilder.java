/*
 * Opens the feedback type activity with no extras, naming it by class reference rather than
 * string, so the activity must be on the compile path.
 */
package com.dorvinia.lizhifm.common.base.router.builder.host;

import android.content.Context;

import com.dorvinia.lizhifm.activities.settings.FeedBackTypeActivity;
import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * The feedback type chooser.
 */
public class FeedbackPageBuilder extends RouterBuilder {

    public FeedbackPageBuilder(Context context) {
        super(context);
    }

    @Override
    protected String getClassName() {
        return FeedBackTypeActivity.class.getName();
    }
}
