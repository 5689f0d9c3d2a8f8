package com.dorvinia.lizhifm.commonbusiness.search.models.bean.think;

import me.drakeet.multitype.Item;

/**
 * A user suggested for the keyword typed.
 */
public class SearchThinkUser implements Item {
    public long userId;
    public String name;
    public String cover;
}
