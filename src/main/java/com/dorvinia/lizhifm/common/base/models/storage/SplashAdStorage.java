package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Preloaded splash ads by splash id.
 */
public class SplashAdStorage {

    public static final String TABLE = "splash_ads";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "splash_id INT8 PRIMARY KEY, "
                            + "data TEXT, "
                            + "start_time INT8, "
                            + "end_time INT8, "
                            + "download_status INT, "
                            + "update_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static SplashAdStorage instance;
    private final DatabaseWrapper db;

    public static synchronized SplashAdStorage getInstance() {
        if (instance == null) {
            instance = new SplashAdStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private SplashAdStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
