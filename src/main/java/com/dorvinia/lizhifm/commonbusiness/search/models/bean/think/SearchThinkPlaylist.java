package com.dorvinia.lizhifm.commonbusiness.search.models.bean.think;

import me.drakeet.multitype.Item;

/**
 * A playlist suggested for the keyword typed.
 */
public class SearchThinkPlaylist implements Item {
    public long playlistId;
    public String name;
    public String cover;
}
