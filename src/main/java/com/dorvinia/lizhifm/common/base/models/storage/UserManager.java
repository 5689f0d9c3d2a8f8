/*
 * Keeps a local users table keyed by id, filled from protocol user messages (addUsers) or app User
 * beans (replaceUser, updateUser), and read back as protocol messages (getUser). Each write stamps
 * update_time with the current wall-clock millis. getInstance lazily makes the single instance on
 * the app-wide DatabaseWrapper. The portrait column is written only from User beans, and getUser
 * does not read it back.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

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
            // id is the primary key, so a second write with the same id replaces that row instead
            // of adding one; IF NOT EXISTS makes a repeated create harmless.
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
            // A schema version change only logs; the columns stay as created.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static UserManager instance;
    private final DatabaseWrapper db;

    /**
     * Synchronized so that two threads calling for the first time at once still get one instance.
     */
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
            // hasId() skips a message whose id was never set, which would otherwise be stored
            // under the protobuf default id of 0.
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
            // The row is written with only these columns; portrait is not among them.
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
        // A null portrait object stores a null address instead of throwing; signature, birthday
        // and location are not put here.
        values.put("portrait", user.portrait != null ? user.portrait.url : null);
        values.put("update_time", System.currentTimeMillis());
        db.replace(TABLE, null, values);
    }

    /**
     * The stored user of this id, or null.
     */
    public LZModelsPtlbuf.user getUser(long id) {
        // A null column list selects every column; the id is a bound argument, not part of the SQL
        // text.
        Cursor cursor = db.query(TABLE, null, "id = ?", new String[]{String.valueOf(id)}, null);
        // A null cursor is handled like an absent row.
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Gender and birthday are read as stored; a NULL in either comes back from the cursor
            // as 0.
            LZModelsPtlbuf.user.Builder user = LZModelsPtlbuf.user.newBuilder().setId(id)
                    .setGender(cursor.getInt(cursor.getColumnIndex("gender")))
                    .setBirthday(cursor.getLong(cursor.getColumnIndex("birthday")));
            String[] texts = {"name", "signature", "location"};
            for (String column : texts) {
                String value = cursor.getString(cursor.getColumnIndex(column));
                // Protobuf builder setters reject null, so only non-null text columns are set; the
                // others keep the message default.
                if (value != null) {
                    if (column.equals("name")) {
                        user.setName(value);
                    } else if (column.equals("signature")) {
                        user.setSignature(value);
                    } else {
                        user.setLocation(value);
                    }
                }
            }
            return user.build();
        } finally {
            // Closing in finally releases the cursor on every return path, including the early one
            // for a missing row.
            cursor.close();
        }
    }

    /**
     * Writes the user's name, gender and, when it has one, portrait address to its stored row;
     * the other stored fields stay.
     */
    public void updateUser(User user) {
        // user must not be null; its id selects the row to change.
        ContentValues values = new ContentValues();
        values.put("name", user.name);
        values.put("gender", user.gender);
        // The portrait column is left out when there is no address, so a stored address is kept,
        // not cleared.
        if (user.portrait != null && user.portrait.url != null) {
            values.put("portrait", user.portrait.url);
        }
        values.put("update_time", System.currentTimeMillis());
        // Only an existing row changes; for an id not yet stored nothing is inserted, unlike
        // replaceUser.
        db.update(TABLE, values, "id = ?", new String[]{String.valueOf(user.id)});
    }
}
