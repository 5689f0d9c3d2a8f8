/*
 * List item for one guest, holding the user id, the user object, the seat number, a selection flag
 * and a state code.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;

import me.drakeet.multitype.Item;

/**
 * @Description 多功能嘉宾条目
 */

public class FunGuestItem implements Item {
    public long userId;
    public LiveUser user;
    public int seat;
    public boolean selected;
    public int state;
}
