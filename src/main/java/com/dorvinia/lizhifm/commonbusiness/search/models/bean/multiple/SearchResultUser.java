package com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;

/**
 * One user row of the search results, with the tag text the row shows beside it (empty for
 * none).
 */
public class SearchResultUser {
    public UserPlus user;
    public String tag;
}
