/*
 * Declares the tags table, one row per tag id with name, type and sort value, and lazily builds
 * one storage instance over the shared DatabaseWrapper.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Tags by tag id, in their display order.
 */
public class TagStorage {

    public static final String TABLE = "tags";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // Display order lives in the sort column; SQLite rows have no order of their own, so
            // reads must sort by it.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "id INT8 PRIMARY KEY, "
                            + "name TEXT, "
                            + "type INT, "
                            + "sort INT"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static TagStorage instance;
    private final DatabaseWrapper db;

    /**
     * Synchronized so concurrent first callers share one instance.
     */
    public static synchronized TagStorage getInstance() {
        if (instance == null) {
            instance = new TagStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private TagStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
