/*
 * Declares the live_stat_messages table, where each row gets an auto-numbered _id with the live
 * id, a type, content text and a creation time. The class only keeps the database wrapper passed
 * in, and Table supplies the schema.
 */
package com.dorvinia.lizhifm.util.db;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Statistics messages of live rooms waiting to be reported.
 */
public class LiveStatMessageStorage {

    public static final String TABLE = "live_stat_messages";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "live_id INT8, "
                            + "type INT, "
                            + "content TEXT, "
                            + "create_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // Only logs the version change; the table stays as created.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private final DatabaseWrapper db;

    public LiveStatMessageStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
