/*
 * Holds the announcements table schema and one shared object around the database wrapper. The
 * object is made on the first getInstance call and returned on every later one. This class neither
 * creates the table nor touches its rows.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * The announcement of each live room, by live id.
 */
public class AnnouncementStorage {

    public static final String TABLE = "announcements";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // live_id is the primary key, so each live room has at most one announcement row. IF
            // NOT EXISTS leaves an existing table as it is.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "live_id INT8 PRIMARY KEY, "
                            + "content TEXT, "
                            + "update_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // Only logs. The columns stay as created.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static AnnouncementStorage instance;
    private final DatabaseWrapper db;

    public static synchronized AnnouncementStorage getInstance() {
        if (instance == null) {
            instance = new AnnouncementStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private AnnouncementStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
