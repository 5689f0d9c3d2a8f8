package com.dorvinia.lizhifm.common.base.router.builder.host;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * The radio list of a tag.
 */
public class TagPageBuilder extends RouterBuilder {

    public static final String KEY_TYPE = "type";

    public TagPageBuilder(Context context, String type) {
        super(context);
        extras.putString(KEY_TYPE, type);
    }

    /**
     * This app has no such page; start() only logs.
     */
    @Override
    protected String getClassName() {
        return null;
    }
}
