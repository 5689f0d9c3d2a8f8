package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Counts and extra properties of users, by user id. Its table is made on first use.
 */
public class UserPlusExPropertyStorage {

    public static final String TABLE = "user_plus_ex_properties";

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
                            + "fans_count INT, "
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

    private static UserPlusExPropertyStorage instance;
    private final DatabaseWrapper db;

    public static synchronized UserPlusExPropertyStorage getInstance() {
        if (instance == null) {
            instance = new UserPlusExPropertyStorage(DatabaseWrapper.getInstance());
            instance.db.ensureTable(new Table());
        }
        return instance;
    }

    private UserPlusExPropertyStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
