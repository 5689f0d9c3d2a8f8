/*
 * Pairs a seat number with the LiveUser sitting on it, using private fields behind plain getters
 * and setters that do no checking.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;

/**
 * @Description 麦位上的用户
 */

public class SeatUser {
    private int seat;
    private LiveUser user;

    public int getSeat() {
        return seat;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public LiveUser getUser() {
        return user;
    }

    public void setUser(LiveUser user) {
        this.user = user;
    }
}
