/*
 * Declares a voice_plays table that holds a play count and a last play time per voice id, and a
 * lazily made single instance on the shared DatabaseWrapper. The class offers only the schema and
 * the instance.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * How often and when each program was played.
 */
public class VoicePlayStorage {

    public static final String TABLE = "voice_plays";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // voice_id is the primary key, so each voice has at most one row.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "voice_id INT8 PRIMARY KEY, "
                            + "play_count INT, "
                            + "last_play_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // Version changes only log; the columns stay as created.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static VoicePlayStorage instance;
    private final DatabaseWrapper db;

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized VoicePlayStorage getInstance() {
        if (instance == null) {
            instance = new VoicePlayStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private VoicePlayStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
