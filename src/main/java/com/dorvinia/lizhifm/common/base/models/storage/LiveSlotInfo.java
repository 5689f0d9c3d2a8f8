/*
 * Declares the table of live slot covers keyed by live id, and holds one lazily built store over
 * the database wrapper. Table passes the schema to table creation, and getInstance hands back the
 * shared instance.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Cover of each live slot shown in the timeline, by live id.
 */
public class LiveSlotInfo {

    public static final String TABLE = "live_slot_infos";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // live_id is the primary key, so a live room has at most one cover row. cover is TEXT
            // and update_time is INT8.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "live_id INT8 PRIMARY KEY, "
                            + "cover TEXT, "
                            + "update_time INT8"
                            + ")"
            };
        }

        /**
         * A version step leaves the columns as they are and only logs.
         */
        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static LiveSlotInfo instance;
    private final DatabaseWrapper db;

    /**
     * Only the first call constructs the store, inside the class lock.
     */
    public static synchronized LiveSlotInfo getInstance() {
        if (instance == null) {
            instance = new LiveSlotInfo(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private LiveSlotInfo(DatabaseWrapper db) {
        this.db = db;
    }
}
