/*
 * Opens the conversations activity by its string name with no extras, so this builder compiles
 * even without that package.
 */
package com.dorvinia.lizhifm.common.base.router.builder.host;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * The message home.
 */
public class NotificationPageBuilder extends RouterBuilder {

    public NotificationPageBuilder(Context context) {
        super(context);
    }

    @Override
    protected String getClassName() {
        return "com.dorvinia.lizhifm.socialbusiness.message.views.activitys.ConversationsActivity";
    }
}
