/*
 * Declares the table of follow links between users and keeps one lazily built store over the
 * database wrapper. Table passes the schema to table creation, and getInstance hands every caller
 * the same instance.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Users each user already follows.
 */
public class HaveFollowStorage {

    public static final String TABLE = "have_follows";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // The key is the pair of ids. For example, user 7 following target 9 is one row;
            // another row for (7, 9) conflicts with it, while (7, 10) does not.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "user_id INT8, "
                            + "target_id INT8, "
                            + "follow_time INT8, "
                            + "PRIMARY KEY (user_id, target_id)"
                            + ")"
            };
        }

        /**
         * A version step leaves the columns alone; it only writes a debug log.
         */
        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static HaveFollowStorage instance;
    private final DatabaseWrapper db;

    /**
     * Synchronized, so concurrent first calls share one store.
     */
    public static synchronized HaveFollowStorage getInstance() {
        if (instance == null) {
            instance = new HaveFollowStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private HaveFollowStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
