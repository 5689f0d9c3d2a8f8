package com.dorvinia.lizhifm.common.base.router.builder.program;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * A live room named by its extra info.
 */
public class LiveRoomBuilder extends RouterBuilder {

    public static final String KEY_EXTRA_INFO = "extraInfo";

    public LiveRoomBuilder(Context context, String extraInfo) {
        super(context);
        extras.putString(KEY_EXTRA_INFO, extraInfo);
    }

    /**
     * This app has no such page; start() only logs.
     */
    @Override
    protected String getClassName() {
        return null;
    }
}
