/*
 * Declares the recommend_voices table, one row per voice id with its list position, text data and
 * update time, and lazily builds one storage instance over the shared DatabaseWrapper.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Recommended programs in their order.
 */
public class RecommendVoiceStorage {

    public static final String TABLE = "recommend_voices";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // voice_id as primary key gives each voice one position; the position column, not row
            // order, carries the list order.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "voice_id INT8 PRIMARY KEY, "
                            + "position INT, "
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

    private static RecommendVoiceStorage instance;
    private final DatabaseWrapper db;

    /**
     * Synchronized so concurrent first callers share one instance.
     */
    public static synchronized RecommendVoiceStorage getInstance() {
        if (instance == null) {
            instance = new RecommendVoiceStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private RecommendVoiceStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
