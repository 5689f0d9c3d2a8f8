/*
 * List item joining a guest's like-moment record with the guest's LiveUser and the LiveUser that
 * guest selected.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;

import me.drakeet.multitype.Item;

/**
 * @Description 嘉宾点赞时刻条目
 */

public class LiveFunGuestLikeItem implements Item {
    public LiveFunGuestLikeMoment likeMoment;
    public LiveUser guest;
    public LiveUser selectedUser;
}
