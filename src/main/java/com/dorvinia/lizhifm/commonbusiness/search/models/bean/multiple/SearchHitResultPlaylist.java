package com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;

import java.util.List;

/**
 * A playlist the search hit exactly; tags are the hit's own tags, shown before the playlist's.
 */
public class SearchHitResultPlaylist {
    public PlayList playlist;
    public List<String> tags;
}
