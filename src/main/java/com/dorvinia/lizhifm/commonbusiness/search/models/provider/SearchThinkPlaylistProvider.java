/*
 * Gives the name shown for a suggested playlist and, on tap, opens the playlist page for its id
 * through the activity router, with the context given at construction.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.provider;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.helper.ActivityRouter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkPlaylist;

/**
 * Rows of suggested playlists; a tap opens the playlist.
 */
public class SearchThinkPlaylistProvider extends SearchThinkNamedProvider<SearchThinkPlaylist> {

    public SearchThinkPlaylistProvider(Context context) {
        super(context);
    }

    @Override
    protected String nameOf(SearchThinkPlaylist item) {
        return item.name;
    }

    @Override
    protected void open(SearchThinkPlaylist item) {
        ActivityRouter.startPlayListPage(context, null, item.playlistId, false);
    }
}
