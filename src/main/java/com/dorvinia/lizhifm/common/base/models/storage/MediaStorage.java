/*
 * Declares the table of media files fetched for the app, keyed by media id, and keeps one lazily
 * created store over the database wrapper. Table gives the schema to table creation, and
 * getInstance returns the shared object.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Media files fetched for the app, by media id, with where each was saved.
 */
public class MediaStorage {

    public static final String TABLE = "medias";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // id is the only key, so each media item has one row with its url, local path and
            // size. size is INT8, so byte counts beyond the int range fit.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "id INT8 PRIMARY KEY, "
                            + "type INT, "
                            + "url TEXT, "
                            + "path TEXT, "
                            + "size INT8, "
                            + "update_time INT8"
                            + ")"
            };
        }

        /**
         * No column changes happen when the version moves; it only logs.
         */
        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static MediaStorage instance;
    private final DatabaseWrapper db;

    /**
     * Synchronized, so concurrent first calls still produce a single store.
     */
    public static synchronized MediaStorage getInstance() {
        if (instance == null) {
            instance = new MediaStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private MediaStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
