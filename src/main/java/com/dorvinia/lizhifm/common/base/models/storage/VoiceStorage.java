package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Programs by program id.
 */
public class VoiceStorage {

    public static final String TABLE = "voices";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "voice_id INT8 PRIMARY KEY, "
                            + "radio_id INT8, "
                            + "jockey INT8, "
                            + "name TEXT, "
                            + "duration INT, "
                            + "create_time INT8, "
                            + "image_url TEXT, "
                            + "data TEXT, "
                            + "update_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static VoiceStorage instance;
    private final DatabaseWrapper db;

    public static synchronized VoiceStorage getInstance() {
        if (instance == null) {
            instance = new VoiceStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    public VoiceStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
