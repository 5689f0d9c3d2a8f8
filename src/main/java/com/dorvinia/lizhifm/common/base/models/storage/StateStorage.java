/*
 * Declares the states table, holding one integer state and an update time per text key, and lazily
 * builds one storage instance over the shared DatabaseWrapper.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Named states with the time each last changed.
 */
public class StateStorage {

    public static final String TABLE = "states";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // key as primary key allows one row per name; a plain second insert of the same key
            // fails against that constraint, so writes need replace or update.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "key TEXT PRIMARY KEY, "
                            + "state INT, "
                            + "update_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static StateStorage instance;
    private final DatabaseWrapper db;

    /**
     * Synchronized so concurrent first callers share one instance.
     */
    public static synchronized StateStorage getInstance() {
        if (instance == null) {
            instance = new StateStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private StateStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
