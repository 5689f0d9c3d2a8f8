package com.dorvinia.lizhifm.common.base.router.builder.module;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * A page named by a scheme path.
 */
public class SchemePageBuilder extends RouterBuilder {

    public static final String KEY_PATH = "path";
    public static final String KEY_ARG = "arg";

    public SchemePageBuilder(Context context, String path, String arg) {
        super(context);
        extras.putString(KEY_PATH, path);
        extras.putString(KEY_ARG, arg);
    }

    /**
     * This app has no such page; start() only logs.
     */
    @Override
    protected String getClassName() {
        return null;
    }
}
