/*
 * Collects a voice id and four more arguments for a voice detail page but names no activity, so
 * start() only logs and returns false.
 */
package com.dorvinia.lizhifm.common.base.router.builder.host;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * The detail page of a voice.
 */
public class VoiceDetailBuilder extends RouterBuilder {

    public static final String KEY_VOICE_ID = "voiceId";
    public static final String KEY_FROM = "from";
    public static final String KEY_JOCKEY = "jockey";
    public static final String KEY_GIFT_ID = "giftId";
    public static final String KEY_WHERE = "where";

    /**
     * voiceId goes in as a long and jockey as an int; the other three are strings, and a null one
     * is stored as a null value under its key.
     */
    public VoiceDetailBuilder(Context context, long voiceId, String from, int jockey, String giftId, String where) {
        super(context);
        extras.putLong(KEY_VOICE_ID, voiceId);
        extras.putString(KEY_FROM, from);
        extras.putInt(KEY_JOCKEY, jockey);
        extras.putString(KEY_GIFT_ID, giftId);
        extras.putString(KEY_WHERE, where);
    }

    /**
     * This app has no such page; start() only logs.
     */
    @Override
    protected String getClassName() {
        return null;
    }
}
