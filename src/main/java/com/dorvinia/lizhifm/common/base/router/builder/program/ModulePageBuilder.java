package com.dorvinia.lizhifm.common.base.router.builder.program;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * A module page by name or url.
 */
public class ModulePageBuilder extends RouterBuilder {

    public static final String KEY_MODULE_NAME = "moduleName";
    public static final String KEY_MODULE_URL = "moduleUrl";

    public ModulePageBuilder(Context context) {
        super(context);
    }

    public ModulePageBuilder(Context context, String moduleName, String moduleUrl) {
        super(context);
        extras.putString(KEY_MODULE_NAME, moduleName);
        extras.putString(KEY_MODULE_URL, moduleUrl);
    }

    /**
     * This app has no such page; start() only logs.
     */
    @Override
    protected String getClassName() {
        return null;
    }
}
