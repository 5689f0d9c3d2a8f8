/*
 * Declares the per-user table of new-item counts from followed users and keeps one lazily built
 * store over the database wrapper. Table supplies the schema to table creation, and getInstance
 * gives every caller the same object.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Count of new items from followed users waiting for each user.
 */
public class FollowNewTipsStorage {

    public static final String TABLE = "follow_new_tips";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // Keyed on user_id alone, so a user has one count row here. That row is kept apart
            // from the feed count table even though the columns match.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "user_id INT8 PRIMARY KEY, "
                            + "count INT, "
                            + "update_time INT8"
                            + ")"
            };
        }

        /**
         * The schema is not changed when the version moves; the old and new numbers are only
         * logged.
         */
        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static FollowNewTipsStorage instance;
    private final DatabaseWrapper db;

    /**
     * Synchronized, so the first call builds the store only once even when threads race.
     */
    public static synchronized FollowNewTipsStorage getInstance() {
        if (instance == null) {
            instance = new FollowNewTipsStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private FollowNewTipsStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
