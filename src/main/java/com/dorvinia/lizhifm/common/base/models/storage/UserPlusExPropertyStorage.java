/*
 * Stores per-user counts in a table keyed by user id; only fans_count is written and read, and
 * update_time is stamped on each save. getInstance creates the single instance on the shared
 * DatabaseWrapper and calls ensureTable once, before any query can run.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlusExProperty;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Counts and extra properties of users, by user id. Its table is made on first use.
 */
public class UserPlusExPropertyStorage {

    public static final String TABLE = "user_plus_ex_properties";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // user_id is the primary key, so saveProperty replaces a user's row instead of adding
            // another; the data column is neither written nor read here.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "user_id INT8 PRIMARY KEY, "
                            + "fans_count INT, "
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

    private static UserPlusExPropertyStorage instance;
    private final DatabaseWrapper db;

    public static synchronized UserPlusExPropertyStorage getInstance() {
        if (instance == null) {
            instance = new UserPlusExPropertyStorage(DatabaseWrapper.getInstance());
            // Runs only inside the null check, so the table check happens once per process.
            instance.db.ensureTable(new Table());
        }
        return instance;
    }

    private UserPlusExPropertyStorage(DatabaseWrapper db) {
        this.db = db;
    }

    /**
     * The stored counts of a user, or null.
     */
    public UserPlusExProperty getProperty(long userId) {
        // Only fans_count is selected, so it sits at index 0 for the getInt below.
        Cursor cursor = db.query(TABLE, new String[]{"fans_count"}, "user_id = ?", new String[]{String.valueOf(userId)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            UserPlusExProperty property = new UserPlusExProperty();
            property.userId = userId;
            // A NULL fans_count comes back as 0.
            property.fansCount = cursor.getInt(0);
            return property;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores or replaces the counts of property's user.
     */
    public void saveProperty(UserPlusExProperty property) {
        // property must not be null; its userId picks the row to replace.
        ContentValues values = new ContentValues();
        values.put("user_id", property.userId);
        values.put("fans_count", property.fansCount);
        values.put("update_time", System.currentTimeMillis());
        db.replace(TABLE, null, values);
    }
}
