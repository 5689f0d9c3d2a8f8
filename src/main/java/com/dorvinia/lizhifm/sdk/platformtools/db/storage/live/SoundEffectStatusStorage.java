/*
 * Defines the sound_effect_status table, with one row per effect id holding a status, a file path
 * and an update time. It also holds a singleton bound to the shared DatabaseWrapper. The table
 * exists only once its Table is passed to DatabaseWrapper.open() or ensureTable.
 */
package com.dorvinia.lizhifm.sdk.platformtools.db.storage.live;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * The state of each live-room sound effect and where its file is kept.
 */
public class SoundEffectStatusStorage {

    public static final String TABLE = "sound_effect_status";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // effect_id is the primary key, so a second plain insert for the same effect id fails
            // instead of adding a row.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "effect_id INT8 PRIMARY KEY, "
                            + "status INT, "
                            + "path TEXT, "
                            + "update_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // Only logs. Rows and columns stay as they are across version changes.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static SoundEffectStatusStorage instance;
    private final DatabaseWrapper db;

    public static synchronized SoundEffectStatusStorage getInstance() {
        if (instance == null) {
            // Holds the DatabaseWrapper singleton itself. That wrapper reopens in place, so this
            // reference stays valid across close() and open().
            instance = new SoundEffectStatusStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private SoundEffectStatusStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
