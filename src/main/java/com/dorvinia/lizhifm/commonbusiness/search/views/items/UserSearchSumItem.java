package com.dorvinia.lizhifm.commonbusiness.search.views.items;

import me.drakeet.multitype.Item;

/**
 * The count row above a follow or fans search's results: how many users matched.
 */
public class UserSearchSumItem implements Item {
    private final int sum;

    public UserSearchSumItem(int sum) {
        this.sum = sum;
    }

    public int getSum() {
        return sum;
    }
}
