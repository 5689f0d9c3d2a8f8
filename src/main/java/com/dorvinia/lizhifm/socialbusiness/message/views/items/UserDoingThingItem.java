package com.dorvinia.lizhifm.socialbusiness.message.views.items;

import com.dorvinia.lizhifm.common.base.models.bean.social.msg.UserDoingThing;

import me.drakeet.multitype.Item;

/**
 * A row of the followed users' grid: one user and what the user is doing.
 */
public class UserDoingThingItem implements Item {

    public UserDoingThing userDoingThing;

    public UserDoingThingItem(UserDoingThing userDoingThing) {
        this.userDoingThing = userDoingThing;
    }
}
