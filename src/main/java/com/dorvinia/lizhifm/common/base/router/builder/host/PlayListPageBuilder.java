/*
 * Carries a play list, program id and source flag for a play list page but names no activity, so
 * start() and startForResult always log and return false.
 */
package com.dorvinia.lizhifm.common.base.router.builder.host;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * The play list page.
 */
public class PlayListPageBuilder extends RouterBuilder {

    private final PlayList playList;

    public static final String KEY_PROGRAM_ID = "programId";
    public static final String KEY_FROM = "from";

    public PlayListPageBuilder(Context context, PlayList playList, long programId, boolean from) {
        super(context);
        this.playList = playList;
        extras.putLong(KEY_PROGRAM_ID, programId);
        // The from flag is a boolean under the key "from", while VoicePageBuilder stores a string
        // under the same key.
        extras.putBoolean(KEY_FROM, from);
    }

    /**
     * This app has no such page; start() only logs.
     */
    @Override
    protected String getClassName() {
        return null;
    }
}
