/*
 * Collects a voice id, its source and a jockey number for a voice page, using the same keys as
 * VoiceDetailBuilder, but names no activity, so start() only logs.
 */
package com.dorvinia.lizhifm.common.base.router.builder.host;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * The page of a voice.
 */
public class VoicePageBuilder extends RouterBuilder {

    public static final String KEY_VOICE_ID = "voiceId";
    public static final String KEY_FROM = "from";
    public static final String KEY_JOCKEY = "jockey";

    public VoicePageBuilder(Context context, long voiceId, String from, int jockey) {
        super(context);
        extras.putLong(KEY_VOICE_ID, voiceId);
        extras.putString(KEY_FROM, from);
        extras.putInt(KEY_JOCKEY, jockey);
    }

    /**
     * This app has no such page; start() only logs.
     */
    @Override
    protected String getClassName() {
        return null;
    }
}
