/*
 * Declares the podcaster_infos table, one row per user id holding text data and an update time,
 * and lazily builds a single storage instance over the shared DatabaseWrapper.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Host profile data by user id.
 */
public class PodcasterInfoStorage {

    public static final String TABLE = "podcaster_infos";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // user_id as primary key allows only one row per user.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "user_id INT8 PRIMARY KEY, "
                            + "data TEXT, "
                            + "update_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static PodcasterInfoStorage instance;
    private final DatabaseWrapper db;

    /**
     * Synchronized so concurrent first callers get the same instance.
     */
    public static synchronized PodcasterInfoStorage getInstance() {
        if (instance == null) {
            instance = new PodcasterInfoStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private PodcasterInfoStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
