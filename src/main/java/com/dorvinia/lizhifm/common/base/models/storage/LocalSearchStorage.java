/*
 * Declares the table of the user's past search keywords and lazily builds one shared store over
 * the database wrapper. Table provides the schema for table creation, and getInstance returns the
 * single instance.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Keywords the user searched for, with the last time of each.
 */
public class LocalSearchStorage {

    public static final String TABLE = "local_searches";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // The keyword text is the primary key, so no two rows share a keyword. type is not
            // part of the key, so one keyword cannot be kept under two types at once.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "keyword TEXT PRIMARY KEY, "
                            + "type INT, "
                            + "search_time INT8"
                            + ")"
            };
        }

        /**
         * Version changes only produce a debug line here; the columns are untouched.
         */
        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static LocalSearchStorage instance;
    private final DatabaseWrapper db;

    /**
     * The class lock makes sure the first call builds just one store.
     */
    public static synchronized LocalSearchStorage getInstance() {
        if (instance == null) {
            instance = new LocalSearchStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private LocalSearchStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
