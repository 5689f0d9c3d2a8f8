/*
 * Declares the play history table and lazily builds one shared store over the database wrapper.
 * Table gives table creation its name and schema, and getInstance returns the same object each
 * time after the first call.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Play history: where each program was left off and when it was last played.
 */
public class HistoryStorage {

    public static final String TABLE = "histories";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // voice_id alone is the key, so a program has one history row whatever radio_id it
            // carries. position and duration are INT, while play_time is INT8.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "voice_id INT8 PRIMARY KEY, "
                            + "radio_id INT8, "
                            + "position INT, "
                            + "duration INT, "
                            + "play_time INT8"
                            + ")"
            };
        }

        /**
         * Upgrading does not touch this table's columns; the versions are only logged.
         */
        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static HistoryStorage instance;
    private final DatabaseWrapper db;

    /**
     * Guarded by the class lock so only one store is ever created here.
     */
    public static synchronized HistoryStorage getInstance() {
        if (instance == null) {
            instance = new HistoryStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private HistoryStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
