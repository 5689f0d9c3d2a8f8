/*
 * Stores the web-page token the app received, one row per token kind. getInstance lazily creates
 * the single storage on the shared wrapper and runs ensureTable with Table on that first call;
 * saveToken then writes the token stamped with the current time.
 */
package com.dorvinia.lizhifm.util.db;

import android.content.ContentValues;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Tokens the server issued for web pages, by kind. Its table is made on first use.
 */
public class TokenStorage {

    public static final String TYPE_H5 = "h5";
    public static final String TABLE = "tokens";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // type is the primary key, so the table holds at most one token per kind.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "type TEXT PRIMARY KEY, "
                            + "token TEXT, "
                            + "update_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static TokenStorage instance;
    private final DatabaseWrapper db;

    /**
     * Synchronized so concurrent first calls cannot build two storages or run the table set-up
     * twice.
     */
    public static synchronized TokenStorage getInstance() {
        if (instance == null) {
            instance = new TokenStorage(DatabaseWrapper.getInstance());
            instance.db.ensureTable(new Table());
        }
        return instance;
    }

    private TokenStorage(DatabaseWrapper db) {
        this.db = db;
    }

    /**
     * Keeps token as the web-page token, replacing the one before.
     */
    public void saveToken(String token) {
        ContentValues values = new ContentValues();
        // Always written under TYPE_H5, so every call to saveToken targets the one h5 row.
        values.put("type", TYPE_H5);
        values.put("token", token);
        // Time of saving, taken from the device clock.
        values.put("update_time", System.currentTimeMillis());
        db.replace(TABLE, null, values);
    }
}
