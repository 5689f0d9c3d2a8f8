/*
 * Maps an image URL to a thumbnail's local path and size in the thumbs table. getInstance ensures
 * the table once, when it first builds the single storage instance over the shared
 * DatabaseWrapper.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Thumbnails saved on the device, by image address. Its table is made on first use.
 */
public class ThumbStorage {

    public static final String TABLE = "thumbs";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // url as primary key keeps only one path and size per address.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "url TEXT PRIMARY KEY, "
                            + "path TEXT, "
                            + "width INT, "
                            + "height INT, "
                            + "update_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static ThumbStorage instance;
    private final DatabaseWrapper db;

    /**
     * Synchronized so concurrent first callers share one instance and ensureTable runs only once.
     */
    public static synchronized ThumbStorage getInstance() {
        if (instance == null) {
            instance = new ThumbStorage(DatabaseWrapper.getInstance());
            instance.db.ensureTable(new Table());
        }
        return instance;
    }

    private ThumbStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
