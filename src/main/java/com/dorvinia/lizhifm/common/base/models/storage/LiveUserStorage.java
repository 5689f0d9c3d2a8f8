/*
 * Declares the table of users seen in live rooms, keyed by user id, and keeps one lazily created
 * store over the database wrapper. Table gives the schema to table creation, and getInstance
 * returns the same object each time.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Users met in live rooms, by user id.
 */
public class LiveUserStorage {

    public static final String TABLE = "live_users";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // id is the only key, so one row per user holds name, portrait, gender and
            // update_time. gender is an INT column.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "id INT8 PRIMARY KEY, "
                            + "name TEXT, "
                            + "portrait TEXT, "
                            + "gender INT, "
                            + "update_time INT8"
                            + ")"
            };
        }

        /**
         * This version hook performs no schema change; it just logs the old and new versions.
         */
        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static LiveUserStorage instance;
    private final DatabaseWrapper db;

    /**
     * Synchronized, so threads racing on the first call share one store.
     */
    public static synchronized LiveUserStorage getInstance() {
        if (instance == null) {
            instance = new LiveUserStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private LiveUserStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
