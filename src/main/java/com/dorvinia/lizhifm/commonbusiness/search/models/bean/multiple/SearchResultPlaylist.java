package com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;

/**
 * One playlist row of the search results, with the tag text the row shows beside it (empty for
 * none).
 */
public class SearchResultPlaylist {
    public PlayList playlist;
    public String tag;
}
