package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Programs contributed to other users' radios, by upload id. Its table is made on first use.
 */
public class ContributionStorage {

    public static final String TABLE = "contributions";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "upload_id INT8 PRIMARY KEY, "
                            + "user_id INT8, "
                            + "voice_id INT8, "
                            + "radio_id INT8, "
                            + "data TEXT, "
                            + "create_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static ContributionStorage instance;
    private final DatabaseWrapper db;

    public static synchronized ContributionStorage getInstance() {
        if (instance == null) {
            instance = new ContributionStorage(DatabaseWrapper.getInstance());
            instance.db.ensureTable(new Table());
        }
        return instance;
    }

    private ContributionStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
