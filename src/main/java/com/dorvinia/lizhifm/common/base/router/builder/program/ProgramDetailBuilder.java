/*
 * Carries the arguments for opening a program's detail page in the inherited extras: the program
 * id, and an isFrom flag when one is given.
 */
package com.dorvinia.lizhifm.common.base.router.builder.program;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * The detail page of a program.
 */
public class ProgramDetailBuilder extends RouterBuilder {

    public static final String KEY_PROGRAM_ID = "programId";
    public static final String KEY_IS_FROM = "isFrom";

    /**
     * Without isFrom, the key is absent from extras rather than stored as false.
     */
    public ProgramDetailBuilder(Context context, long programId) {
        super(context);
        extras.putLong(KEY_PROGRAM_ID, programId);
    }

    public ProgramDetailBuilder(Context context, long programId, boolean isFrom) {
        super(context);
        extras.putLong(KEY_PROGRAM_ID, programId);
        // Only this constructor stores the flag.
        extras.putBoolean(KEY_IS_FROM, isFrom);
    }

    /**
     * This app has no such page; start() only logs.
     */
    @Override
    protected String getClassName() {
        return null;
    }
}
