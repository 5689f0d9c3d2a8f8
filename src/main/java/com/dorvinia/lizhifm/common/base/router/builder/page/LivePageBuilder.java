/*
 * Opens the live studio activity for one room, packing ten arguments as extras, one key per
 * constructor parameter in order.
 */
package com.dorvinia.lizhifm.common.base.router.builder.page;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * A live room.
 */
public class LivePageBuilder extends RouterBuilder {

    public static final String KEY_ROOM_ID = "roomId";
    public static final String KEY_LIVE_ID = "liveId";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_LIVE_TITLE = "liveTitle";
    public static final String KEY_LIVE_NAME = "liveName";
    public static final String KEY_FOLLOW = "follow";
    public static final String KEY_PRE_URL = "preUrl";
    public static final String KEY_REFER = "refer";
    public static final String KEY_BANNER = "banner";
    public static final String KEY_OPEN_TYPE = "openType";

    /**
     * A reader must use matching getters: getInt for roomId, preUrl and refer, getLong for liveId
     * and duration, getBoolean for follow and openType, getString for the rest, since a Bundle
     * getter of another type returns its default.
     */
    public LivePageBuilder(Context context, int roomId, long liveId, long duration, String liveTitle, String liveName, boolean follow, int preUrl, int refer, String banner, boolean openType) {
        super(context);
        extras.putInt(KEY_ROOM_ID, roomId);
        extras.putLong(KEY_LIVE_ID, liveId);
        extras.putLong(KEY_DURATION, duration);
        extras.putString(KEY_LIVE_TITLE, liveTitle);
        extras.putString(KEY_LIVE_NAME, liveName);
        extras.putBoolean(KEY_FOLLOW, follow);
        extras.putInt(KEY_PRE_URL, preUrl);
        extras.putInt(KEY_REFER, refer);
        extras.putString(KEY_BANNER, banner);
        extras.putBoolean(KEY_OPEN_TYPE, openType);
    }

    @Override
    protected String getClassName() {
        // Named by string, so this compiles without the live package; if the activity is not in
        // the build, start() logs and returns false.
        return "com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity";
    }
}
