/*
 * Declares the stats table of typed text entries with creation times, and lazily builds one
 * storage instance over the shared DatabaseWrapper.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Statistics events waiting to be reported, in the order they happened.
 */
public class StatStorage {

    public static final String TABLE = "stats";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // AUTOINCREMENT keeps _id rising and never reused, so ordering by _id follows
            // insertion order.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "type INT, "
                            + "content TEXT, "
                            + "create_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static StatStorage instance;
    private final DatabaseWrapper db;

    /**
     * Synchronized so concurrent first callers share one instance.
     */
    public static synchronized StatStorage getInstance() {
        if (instance == null) {
            instance = new StatStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private StatStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
