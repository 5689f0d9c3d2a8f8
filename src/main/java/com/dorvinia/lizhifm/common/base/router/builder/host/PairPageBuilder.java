package com.dorvinia.lizhifm.common.base.router.builder.host;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * The pair page of two users.
 */
public class PairPageBuilder extends RouterBuilder {

    public static final String KEY_USER_ID = "userId";
    public static final String KEY_MAJOR_ID = "majorId";

    public PairPageBuilder(Context context, long userId, long majorId) {
        super(context);
        extras.putLong(KEY_USER_ID, userId);
        extras.putLong(KEY_MAJOR_ID, majorId);
    }

    /**
     * This app has no such page; start() only logs.
     */
    @Override
    protected String getClassName() {
        return null;
    }
}
