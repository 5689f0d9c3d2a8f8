/*
 * Holds the add_follows table schema and one shared object around the database wrapper.
 * getInstance makes that object on the first call and returns it afterwards. Nothing in this class
 * creates the table or reads or writes rows.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Follows the user added on this device.
 */
public class AddFollowStorage {

    public static final String TABLE = "add_follows";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // The primary key is the pair (user_id, target_id). One user can have many targets,
            // but each pair appears only once.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "user_id INT8, "
                            + "target_id INT8, "
                            + "add_time INT8, "
                            + "PRIMARY KEY (user_id, target_id)"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // Only logs. The table is not changed on a version change.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static AddFollowStorage instance;
    private final DatabaseWrapper db;

    public static synchronized AddFollowStorage getInstance() {
        if (instance == null) {
            instance = new AddFollowStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private AddFollowStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
