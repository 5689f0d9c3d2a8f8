package com.dorvinia.lizhifm.commonbusiness.search.models.bean.think;

import me.drakeet.multitype.Item;

/**
 * A live suggested for the keyword typed.
 */
public class SearchThinkLive implements Item {
    public long liveId;
    public String name;
    public String cover;
}
