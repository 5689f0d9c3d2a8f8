/*
 * Declares the per-user table of new feed-item counts and lazily builds one shared store over the
 * database wrapper. Table hands its name and schema to the code that creates tables, and
 * getInstance returns the same object on every call after the first.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Count of new feed items waiting for each user.
 */
public class FlowNewTipsStorage {

    public static final String TABLE = "flow_new_tips";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // user_id is the primary key, so each user has at most one count row. update_time is a
            // plain INT8 column with no default.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "user_id INT8 PRIMARY KEY, "
                            + "count INT, "
                            + "update_time INT8"
                            + ")"
            };
        }

        /**
         * No column changes happen on a version step; the call only writes a debug line.
         */
        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static FlowNewTipsStorage instance;
    private final DatabaseWrapper db;

    /**
     * The lock on the class means a race on the first call cannot build two stores.
     */
    public static synchronized FlowNewTipsStorage getInstance() {
        if (instance == null) {
            instance = new FlowNewTipsStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private FlowNewTipsStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
