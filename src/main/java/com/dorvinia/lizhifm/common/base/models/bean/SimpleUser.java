package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.io.Serializable;

/**
 * A user as a message, a moment or a live names one: id (-1 while unknown), name, gender and
 * portrait. The portrait always exists.
 */
public class SimpleUser implements Serializable {

    public long userId = -1;
    public String name;
    public int gender;
    public Photo portrait = new Photo();

    public SimpleUser() {
    }

    /**
     * Absent fields keep their defaults.
     */
    public SimpleUser(LZModelsPtlbuf.simpleUser user) {
        if (user.hasUserId()) {
            this.userId = user.getUserId();
        }
        if (user.hasName()) {
            this.name = user.getName();
        }
    }
}
