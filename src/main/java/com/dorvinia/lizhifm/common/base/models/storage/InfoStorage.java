/*
 * Declares a small key–value table of named text values and keeps one lazily created store over
 * the database wrapper. Table hands the schema to table creation, and getInstance returns the
 * shared instance.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Small pieces of information kept by name.
 */
public class InfoStorage {

    public static final String TABLE = "infos";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // key is the primary key, so each name holds a single value. value is TEXT, so
            // anything kept here is stored as text.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "key TEXT PRIMARY KEY, "
                            + "value TEXT, "
                            + "update_time INT8"
                            + ")"
            };
        }

        /**
         * There is no migration step; a version change is logged and nothing else.
         */
        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static InfoStorage instance;
    private final DatabaseWrapper db;

    /**
     * The first call builds the store under the class lock, and later calls reuse it.
     */
    public static synchronized InfoStorage getInstance() {
        if (instance == null) {
            instance = new InfoStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private InfoStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
