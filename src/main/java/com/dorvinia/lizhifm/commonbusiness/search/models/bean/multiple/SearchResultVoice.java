package com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple;

import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;

/**
 * One voice row of the search results, with the tag text the row shows beside it (empty for
 * none).
 */
public class SearchResultVoice {
    public UserVoice userVoice;
    public String tag;
}
