/*
 * Gathers arguments for a record page in two constructor forms but names no activity, so start()
 * logs and opens nothing.
 */
package com.dorvinia.lizhifm.common.base.router.builder.host;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * The record page.
 */
public class RecordPageBuilder extends RouterBuilder {

    public static final String KEY_USER_ID = "userId";
    public static final String KEY_IS_NEW = "isNew";
    public static final String KEY_IS_FROM_WRITE = "isFromWrite";
    public static final String KEY_IS_FROM_LOGIN = "isFromLogin";
    public static final String KEY_RECORD_TIME_LIMIT = "recordTimeLimit";

    /**
     * Login variant: stores isFromLogin and leaves recordTimeLimit unset.
     */
    public RecordPageBuilder(Context context, long userId, boolean isNew, boolean isFromWrite, boolean isFromLogin) {
        super(context);
        extras.putLong(KEY_USER_ID, userId);
        extras.putBoolean(KEY_IS_NEW, isNew);
        extras.putBoolean(KEY_IS_FROM_WRITE, isFromWrite);
        extras.putBoolean(KEY_IS_FROM_LOGIN, isFromLogin);
    }

    /**
     * Time-limit variant: stores recordTimeLimit as an int and leaves isFromLogin unset. The last
     * argument's type picks the overload, e.g. passing true calls the login variant, passing 60
     * this one; a reader gets the Bundle default for the missing key.
     */
    public RecordPageBuilder(Context context, long userId, boolean isNew, boolean isFromWrite, int recordTimeLimit) {
        super(context);
        extras.putLong(KEY_USER_ID, userId);
        extras.putBoolean(KEY_IS_NEW, isNew);
        extras.putBoolean(KEY_IS_FROM_WRITE, isFromWrite);
        extras.putInt(KEY_RECORD_TIME_LIMIT, recordTimeLimit);
    }

    /**
     * This app has no such page; start() only logs.
     */
    @Override
    protected String getClassName() {
        return null;
    }
}
