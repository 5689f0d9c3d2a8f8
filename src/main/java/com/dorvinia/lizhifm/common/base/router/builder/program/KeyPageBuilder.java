package com.dorvinia.lizhifm.common.base.router.builder.program;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * A page named by key.
 */
public class KeyPageBuilder extends RouterBuilder {

    public static final String KEY_KEY = "key";

    public KeyPageBuilder(Context context, String key) {
        super(context);
        extras.putString(KEY_KEY, key);
    }

    /**
     * This app has no such page; start() only logs.
     */
    @Override
    protected String getClassName() {
        return null;
    }
}
