package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user: id, name, gender, portrait and the ids of the radios the user hosts.
 */
public class User implements Serializable {

    public long id;
    public String name;
    public int gender;
    public Photo portrait = new Photo();
    public List<Long> radio = new ArrayList<>();

    /**
     * Reads "id", "name", "gender", "portrait" and the "radio" id array; absent keys keep their
     * defaults.
     */
    public static User parseJson(JSONObject json) {
        User user = new User();
        if (json == null) {
            return user;
        }
        user.id = json.optLong("id");
        user.name = json.has("name") ? json.optString("name") : null;
        user.gender = json.optInt("gender");
        if (json.has("portrait")) {
            user.portrait = Photo.parseJson(json.optJSONObject("portrait"));
        }
        JSONArray radios = json.optJSONArray("radio");
        if (radios != null) {
            for (int i = 0; i < radios.length(); i++) {
                user.radio.add(radios.optLong(i));
            }
        }
        return user;
    }

    /**
     * The stored user as a bean (id, name, gender); null for null.
     */
    public static User createUserFromPbUser(LZModelsPtlbuf.user pbUser) {
        if (pbUser == null) {
            return null;
        }
        User user = new User();
        user.id = pbUser.getId();
        user.name = pbUser.hasName() ? pbUser.getName() : null;
        user.gender = pbUser.getGender();
        return user;
    }

    public static User createUserFromPbSimpleUser(LZModelsPtlbuf.simpleUser simpleUser) {
        User user = new User();
        if (simpleUser != null) {
            user.id = simpleUser.getUserId();
            if (simpleUser.hasName()) {
                user.name = simpleUser.getName();
            }
        }
        return user;
    }
}
