/*
 * List item that pairs a LiveUser with a selection flag. It is built either with the two-argument
 * constructor or empty and then filled field by field.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;

import me.drakeet.multitype.Item;

/**
 * @Description 已旗标列表用户
 */

public class FlaggedUser implements Item {
    public LiveUser user;
    public boolean selected;

    public FlaggedUser(boolean selected, LiveUser user) {
        this.selected = selected;
        this.user = user;
    }

    public FlaggedUser() {
    }
}
