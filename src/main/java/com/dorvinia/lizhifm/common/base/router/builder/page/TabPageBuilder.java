package com.dorvinia.lizhifm.common.base.router.builder.page;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * A tab page.
 */
public class TabPageBuilder extends RouterBuilder {

    public static final String KEY_FLAG = "flag";

    public TabPageBuilder(Context context, boolean flag) {
        super(context);
        extras.putBoolean(KEY_FLAG, flag);
    }

    /**
     * This app has no such page; start() only logs.
     */
    @Override
    protected String getClassName() {
        return null;
    }
}
