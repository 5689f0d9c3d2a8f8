/*
 * Declares the table of extra live-room messages and hands out one shared store object tied to the
 * app's database wrapper. The nested Table gives the table name and creation statement to the code
 * that builds the schema, and getInstance creates the store on its first call.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Extra messages of live rooms.
 */
public class ExpandMessageStorage {

    public static final String TABLE = "expand_messages";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // SQLite assigns _id itself, and with AUTOINCREMENT an id freed by a deleted row is
            // not given out again; live_id is not a key, so one live room can own many rows.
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

        /**
         * This step alters no columns. It only logs the old and new version numbers.
         */
        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static ExpandMessageStorage instance;
    private final DatabaseWrapper db;

    /**
     * Synchronized on the class, so two threads making the first call at the same moment still end
     * up with a single instance.
     */
    public static synchronized ExpandMessageStorage getInstance() {
        if (instance == null) {
            instance = new ExpandMessageStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private ExpandMessageStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
