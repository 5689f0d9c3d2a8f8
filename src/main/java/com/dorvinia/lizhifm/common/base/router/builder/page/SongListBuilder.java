/*
 * Packs a list of songs for a song list page but names no activity, so start() only logs and
 * returns false.
 */
package com.dorvinia.lizhifm.common.base.router.builder.page;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.util.ArrayList;

/**
 * A list of songs.
 */
public class SongListBuilder extends RouterBuilder {

    public static final String KEY_SONG_INFO_LIST = "songInfoList";

    public SongListBuilder(Context context, ArrayList<SongInfo> songInfoList) {
        super(context);
        // Put as Serializable, so a reader must read it with getSerializable and cast it back to
        // the list type.
        extras.putSerializable(KEY_SONG_INFO_LIST, songInfoList);
    }

    /**
     * This app has no such page; start() only logs.
     */
    @Override
    protected String getClassName() {
        return null;
    }
}
