package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Full profiles of users, by user id. Its table is made on first use.
 */
public class UserPlusStorage {

    public static final String TABLE = "user_plus";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "user_id INT8 PRIMARY KEY, "
                            + "data BLOB, "
                            + "update_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static UserPlusStorage instance;
    private final DatabaseWrapper db;

    public static synchronized UserPlusStorage getInstance() {
        if (instance == null) {
            instance = new UserPlusStorage(DatabaseWrapper.getInstance());
            instance.db.ensureTable(new Table());
        }
        return instance;
    }

    private UserPlusStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
