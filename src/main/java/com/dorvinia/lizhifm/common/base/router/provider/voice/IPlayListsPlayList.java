/*
 * Declares a lookup of a playlist id from a Context.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

public interface IPlayListsPlayList extends IBaseService {
    long getPlaylistId(Context context);
}
