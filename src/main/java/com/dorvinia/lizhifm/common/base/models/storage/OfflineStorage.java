/*
 * Declares the table of content kept for use without a network, keyed by id. The store object
 * receives its database wrapper from the caller rather than creating a shared instance.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Content kept for use without a network, by id.
 */
public class OfflineStorage {

    public static final String TABLE = "offlines";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // id is the sole key, so one row of TEXT data is kept per id, with type and
            // update_time beside it.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "id INT8 PRIMARY KEY, "
                            + "type INT, "
                            + "data TEXT, "
                            + "update_time INT8"
                            + ")"
            };
        }

        /**
         * Nothing is migrated on a version step; it only logs.
         */
        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private final DatabaseWrapper db;

    /**
     * Public, with no singleton, so two callers hold separate objects even when they pass the same
     * wrapper.
     */
    public OfflineStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
