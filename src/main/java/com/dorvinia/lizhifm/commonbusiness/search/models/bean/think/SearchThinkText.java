package com.dorvinia.lizhifm.commonbusiness.search.models.bean.think;

import me.drakeet.multitype.Item;

/**
 * A suggested search text for the keyword typed, and the kind of thing it names (bindType).
 */
public class SearchThinkText implements Item {
    public String title;
    public String bindType;
}
