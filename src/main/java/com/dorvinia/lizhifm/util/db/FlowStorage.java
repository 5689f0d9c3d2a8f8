/*
 * Declares the flows table, where each item row has an id, the owning user id, a type, data text
 * and a creation time. The class only keeps the wrapper it is given, and Table supplies the
 * schema.
 */
package com.dorvinia.lizhifm.util.db;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Feed items of each user.
 */
public class FlowStorage {

    public static final String TABLE = "flows";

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
                            + "user_id INT8, "
                            + "type INT, "
                            + "data TEXT, "
                            + "create_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // Only logs the version change and leaves the columns as created.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private final DatabaseWrapper db;

    public FlowStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
