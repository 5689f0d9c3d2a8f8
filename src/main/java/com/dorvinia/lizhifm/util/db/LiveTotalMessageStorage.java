/*
 * Declares the live_total_messages table, which holds one count and update time per live id. The
 * class only keeps the wrapper it is given, and Table supplies the schema.
 */
package com.dorvinia.lizhifm.util.db;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Message count of each live room.
 */
public class LiveTotalMessageStorage {

    public static final String TABLE = "live_total_messages";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "live_id INT8 PRIMARY KEY, "
                            + "total INT, "
                            + "update_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // Only logs the version change and leaves the columns untouched.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private final DatabaseWrapper db;

    public LiveTotalMessageStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
