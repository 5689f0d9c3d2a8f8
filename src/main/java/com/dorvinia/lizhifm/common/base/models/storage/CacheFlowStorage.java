/*
 * Holds the cache_flows table schema and one shared object around the database wrapper. The object
 * is built on the first getInstance call and reused after that. This class does not create the
 * table or touch rows.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Cached feed items by item id.
 */
public class CacheFlowStorage {

    public static final String TABLE = "cache_flows";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // flow_id is the primary key, so there is at most one row per item. IF NOT EXISTS
            // leaves an existing table alone.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "flow_id INT8 PRIMARY KEY, "
                            + "type INT, "
                            + "data TEXT, "
                            + "update_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // Only logs. Rows survive a version change.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static CacheFlowStorage instance;
    private final DatabaseWrapper db;

    public static synchronized CacheFlowStorage getInstance() {
        if (instance == null) {
            instance = new CacheFlowStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private CacheFlowStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
