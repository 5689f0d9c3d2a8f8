package com.dorvinia.lizhifm.common.base.router.builder.host;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * The play list page opened at an index.
 */
public class PlayListIndexBuilder extends RouterBuilder {

    private final PlayList playList;

    public PlayListIndexBuilder(Context context, PlayList playList) {
        super(context);
        this.playList = playList;
    }

    /**
     * This app has no such page; start() only logs.
     */
    @Override
    protected String getClassName() {
        return null;
    }
}
