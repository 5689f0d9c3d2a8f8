package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import org.json.JSONObject;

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

    /**
     * Reads "userId", "name", "gender" and "portrait" as the server's JSON messages write them;
     * absent keys keep their defaults.
     */
    public SimpleUser(JSONObject json) {
        this.userId = json.optLong("userId", -1);
        if (json.has("name")) {
            this.name = json.optString("name");
        }
        this.gender = json.optInt("gender");
        if (json.has("portrait")) {
            this.portrait = Photo.parseJson(json.optJSONObject("portrait"));
        }
    }

    /** The portrait's thumbnail address, or null. */
    public String getImage() {
        return portrait != null && portrait.thumb != null ? portrait.thumb.file : null;
    }
}
