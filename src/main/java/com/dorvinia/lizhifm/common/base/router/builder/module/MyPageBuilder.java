/*
 * Opens the "Me" activity on its own with no extras, naming it by class reference so the activity
 * must be on the compile path.
 */
package com.dorvinia.lizhifm.common.base.router.builder.module;

import android.content.Context;

import com.dorvinia.lizhifm.activities.fm.MyActivity;
import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * The "Me" page on its own.
 */
public class MyPageBuilder extends RouterBuilder {

    public MyPageBuilder(Context context) {
        super(context);
    }

    @Override
    protected String getClassName() {
        return MyActivity.class.getName();
    }
}
