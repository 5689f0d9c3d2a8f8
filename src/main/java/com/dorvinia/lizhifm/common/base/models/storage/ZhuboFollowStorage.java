/*
 * Declares the zhubo_follows table, with one row per user and jockey pair and a follow time, and a
 * lazily created single instance on the shared DatabaseWrapper. The class offers only the schema
 * and the instance.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Hosts each user follows.
 */
public class ZhuboFollowStorage {

    public static final String TABLE = "zhubo_follows";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // The composite key allows many jockeys per user and many users per jockey, but only
            // one row for each pair.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "user_id INT8, "
                            + "jockey_id INT8, "
                            + "follow_time INT8, "
                            + "PRIMARY KEY (user_id, jockey_id)"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // Version changes only log; the columns stay as created.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static ZhuboFollowStorage instance;
    private final DatabaseWrapper db;

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized ZhuboFollowStorage getInstance() {
        if (instance == null) {
            instance = new ZhuboFollowStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private ZhuboFollowStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
