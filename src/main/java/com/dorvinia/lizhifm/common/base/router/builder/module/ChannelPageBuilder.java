package com.dorvinia.lizhifm.common.base.router.builder.module;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * The page of a channel.
 */
public class ChannelPageBuilder extends RouterBuilder {

    public static final String KEY_CHANNEL_ID = "channelId";

    public ChannelPageBuilder(Context context, long channelId) {
        super(context);
        extras.putLong(KEY_CHANNEL_ID, channelId);
    }

    /**
     * This app has no such page; start() only logs.
     */
    @Override
    protected String getClassName() {
        return null;
    }
}
