/*
 * Holds the audience_ranks table schema and one shared object around the database wrapper.
 * getInstance makes the object once and returns it afterwards. No rows are read or written in this
 * class.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Audience ranking of live rooms.
 */
public class AudienceRankStorage {

    public static final String TABLE = "audience_ranks";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // Keyed by the pair (live_id, user_id): a user has at most one rank and value per live
            // room, but may appear in many rooms.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "live_id INT8, "
                            + "user_id INT8, "
                            + "rank INT, "
                            + "value INT8, "
                            + "PRIMARY KEY (live_id, user_id)"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // Only logs the version change. The table keeps its columns.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static AudienceRankStorage instance;
    private final DatabaseWrapper db;

    public static synchronized AudienceRankStorage getInstance() {
        if (instance == null) {
            instance = new AudienceRankStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private AudienceRankStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
