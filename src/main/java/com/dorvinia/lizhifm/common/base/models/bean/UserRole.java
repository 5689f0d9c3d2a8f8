package com.dorvinia.lizhifm.common.base.models.bean;

/**
 * A user's role in a live room (its role bits: anchor, manager, guest...).
 */
public class UserRole {

    public long userId;
    public int roles;

    public UserRole(long userId, int roles) {
        this.userId = userId;
        this.roles = roles;
    }
}
