package com.dorvinia.lizhifm.common.base.router.builder.host;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * The comment list of a voice.
 */
public class CommentPageBuilder extends RouterBuilder {

    public static final String KEY_VOICE_ID = "voiceId";

    public CommentPageBuilder(Context context, long voiceId) {
        super(context);
        extras.putLong(KEY_VOICE_ID, voiceId);
    }

    /**
     * This app has no such page; start() only logs.
     */
    @Override
    protected String getClassName() {
        return null;
    }
}
