/*
 * Reads a user's full profile, stored as a Java-serialized UserPlus in the data blob and keyed by
 * user id. getInstance makes one instance on the shared DatabaseWrapper and ensures the table
 * once. Any failure while reading becomes a null result.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

/**
 * Full profiles of users, by user id. Its table is made on first use.
 */
public class UserPlusStorage {

    public static final String TABLE = "user_plus";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // One row per user_id, with update_time kept beside the blob.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "user_id INT8 PRIMARY KEY, "
                            + "data BLOB, "
                            + "update_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static UserPlusStorage instance;
    private final DatabaseWrapper db;

    public static synchronized UserPlusStorage getInstance() {
        if (instance == null) {
            instance = new UserPlusStorage(DatabaseWrapper.getInstance());
            instance.db.ensureTable(new Table());
        }
        return instance;
    }

    private UserPlusStorage(DatabaseWrapper db) {
        this.db = db;
    }

    /**
     * The stored profile of a user (its serialized form), or null when none is stored.
     */
    public UserPlus getUserPlus(long userId) {
        Cursor cursor = db.query(TABLE, new String[]{"data"}, "user_id = ?",
                new String[]{String.valueOf(userId)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            // A missing row and a NULL blob both mean no profile.
            if (!cursor.moveToFirst() || cursor.isNull(0)) {
                return null;
            }
            // Bytes written by an incompatible UserPlus class throw while deserializing; the catch
            // below logs this and returns null, as it does for a failed cast.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(0)));
            return (UserPlus) in.readObject();
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        } finally {
            // Closing in finally runs on every path, including after the catch returns.
            cursor.close();
        }
    }
}
