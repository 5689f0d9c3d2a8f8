package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Relations between two users as flag bits (bit 1: follows). Its table is made on first use.
 */
public class UsersRelationStorage {

    public static final String TABLE = "users_relations";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "from_user_id INT8, "
                            + "to_user_id INT8, "
                            + "flag INT8, "
                            + "mask INT8, "
                            + "update_time INT8, "
                            + "PRIMARY KEY (from_user_id, to_user_id)"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static UsersRelationStorage instance;
    private final DatabaseWrapper db;

    public static synchronized UsersRelationStorage getInstance() {
        if (instance == null) {
            instance = new UsersRelationStorage(DatabaseWrapper.getInstance());
            instance.db.ensureTable(new Table());
        }
        return instance;
    }

    private UsersRelationStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
