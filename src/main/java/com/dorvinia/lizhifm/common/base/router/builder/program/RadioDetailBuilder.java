package com.dorvinia.lizhifm.common.base.router.builder.program;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * The detail page of a radio.
 */
public class RadioDetailBuilder extends RouterBuilder {

    public static final String KEY_ROOM_ID = "roomId";
    public static final String KEY_RADIO_ID = "radioId";

    public RadioDetailBuilder(Context context, long roomId, long radioId) {
        super(context);
        extras.putLong(KEY_ROOM_ID, roomId);
        extras.putLong(KEY_RADIO_ID, radioId);
    }

    /**
     * This app has no such page; start() only logs.
     */
    @Override
    protected String getClassName() {
        return null;
    }
}
