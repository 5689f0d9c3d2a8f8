/*
 * Holds the caches table schema and one shared object around the database wrapper. getInstance
 * makes the object on the first call and returns it after that. Nothing here creates the table or
 * reads rows.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Cached server data by cache key, each with the time it stops being valid.
 */
public class CacheStorage {

    public static final String TABLE = "caches";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // key is a text primary key, so each cache key has at most one row. expire_time is
            // kept as an integer beside the data.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "key TEXT PRIMARY KEY, "
                            + "data TEXT, "
                            + "expire_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // Only logs. The table is left as it is.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static CacheStorage instance;
    private final DatabaseWrapper db;

    public static synchronized CacheStorage getInstance() {
        if (instance == null) {
            instance = new CacheStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private CacheStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
