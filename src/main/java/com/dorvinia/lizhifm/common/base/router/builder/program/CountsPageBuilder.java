package com.dorvinia.lizhifm.common.base.router.builder.program;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * The like and listen counts of a program.
 */
public class CountsPageBuilder extends RouterBuilder {

    public static final String KEY_PROGRAM_ID = "programId";
    public static final String KEY_LIKED = "liked";
    public static final String KEY_LISTEN = "listen";

    public CountsPageBuilder(Context context, long programId, int liked, int listen) {
        super(context);
        extras.putLong(KEY_PROGRAM_ID, programId);
        extras.putInt(KEY_LIKED, liked);
        extras.putInt(KEY_LISTEN, listen);
    }

    /**
     * This app has no such page; start() only logs.
     */
    @Override
    protected String getClassName() {
        return null;
    }
}
