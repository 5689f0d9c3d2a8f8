package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;

import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

import java.util.List;

/**
 * Users the app has seen, by user id.
 */
public class UserManager {

    public static final String TABLE = "users";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "id INT8 PRIMARY KEY, "
                            + "name TEXT, "
                            + "gender INT, "
                            + "portrait TEXT, "
                            + "signature TEXT, "
                            + "birthday INT8, "
                            + "location TEXT, "
                            + "update_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static UserManager instance;
    private final DatabaseWrapper db;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private UserManager(DatabaseWrapper db) {
        this.db = db;
    }

    /**
     * Stores or replaces each user by id; users without an id are skipped.
     */
    public void addUsers(List<LZModelsPtlbuf.user> users) {
        for (LZModelsPtlbuf.user user : users) {
            if (user == null || !user.hasId()) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("id", user.getId());
            values.put("name", user.getName());
            values.put("gender", user.getGender());
            values.put("signature", user.getSignature());
            values.put("birthday", user.getBirthday());
            values.put("location", user.getLocation());
            values.put("update_time", System.currentTimeMillis());
            db.replace(TABLE, null, values);
        }
    }

    /**
     * Stores the user under its id, in place of any stored one.
     */
    public void replaceUser(User user) {
        if (user == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("id", user.id);
        values.put("name", user.name);
        values.put("gender", user.gender);
        values.put("portrait", user.portrait != null ? user.portrait.url : null);
        values.put("update_time", System.currentTimeMillis());
        db.replace(TABLE, null, values);
    }
}
