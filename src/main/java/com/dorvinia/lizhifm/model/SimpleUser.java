package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import org.json.JSONObject;

/**
 * A user as messages, comments and orders name one: the id (-1 while unknown) and the name.
 */
public class SimpleUser {

    public long userId = -1;
    public String name;

    public SimpleUser() {
    }

    /**
     * Absent fields keep -1 and null.
     */
    public SimpleUser(LZModelsPtlbuf.simpleUser user) {
        if (user.hasUserId()) {
            this.userId = user.getUserId();
        }
        if (user.hasName()) {
            this.name = user.getName();
        }
    }

    /**
     * Reads "userId" and "name"; absent keys keep -1 and null.
     */
    public SimpleUser(JSONObject json) {
        this.userId = json.optLong("userId", -1);
        this.name = json.has("name") ? json.optString("name") : null;
    }
}
