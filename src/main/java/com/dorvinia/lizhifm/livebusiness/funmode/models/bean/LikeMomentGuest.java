/*
 * List item for one guest during the like moment, created from a LiveFunGuestLikeMoment by from().
 * from() copies only the two user ids, the seat and the state. Charm, liked and both LiveUser
 * objects start empty and are filled afterwards through their setters. The ids, seat and state
 * have getters but no setters, so from() is the only place in this class that sets them.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;

import me.drakeet.multitype.Item;

/**
 * @Description 点赞时刻嘉宾
 */

public class LikeMomentGuest implements Item {
    /**
     * Fields are package-private, so code outside this package reads them through the getters.
     */
    long userId;
    long selectedUserId;
    int seat;
    LiveUser user;
    LiveUser selectedUser;
    int charm;
    boolean liked;
    int likeMomentState;

    public long getUserId() {
        return userId;
    }

    public int getSeat() {
        return seat;
    }

    public long getSelectedUserId() {
        return selectedUserId;
    }

    public int getCharm() {
        return charm;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getLikeMomentState() {
        return likeMomentState;
    }


    public LiveUser getUser() {
        return user;
    }

    public void setUser(LiveUser user) {
        this.user = user;
    }

    public LiveUser getSelectedUser() {
        return selectedUser;
    }

    public void setSelectedUser(LiveUser selectedUser) {
        this.selectedUser = selectedUser;
    }

    @Nullable
    public static LikeMomentGuest from(LiveFunGuestLikeMoment guestLikeMoment) {
        if (guestLikeMoment != null) {
            LikeMomentGuest likeMomentGuest = new LikeMomentGuest();
            likeMomentGuest.userId = guestLikeMoment.userId;
            likeMomentGuest.seat = guestLikeMoment.seat;
            likeMomentGuest.selectedUserId = guestLikeMoment.selectedUserId;
            likeMomentGuest.likeMomentState = guestLikeMoment.userLikeMomentState;
            return likeMomentGuest;
        }
        return null;
    }
}
