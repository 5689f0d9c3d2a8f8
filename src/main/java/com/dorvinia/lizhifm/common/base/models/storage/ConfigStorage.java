/*
 * Holds the configs table schema and one shared object around the database wrapper. The object is
 * made on the first getInstance call and returned on later ones. No row is read or written in this
 * class.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Server configuration values by name.
 */
public class ConfigStorage {

    public static final String TABLE = "configs";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // key is the text primary key, so each name has one value row. IF NOT EXISTS keeps an
            // existing table and its values.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "key TEXT PRIMARY KEY, "
                            + "value TEXT"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // Only logs. The stored values stay as they are.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static ConfigStorage instance;
    private final DatabaseWrapper db;

    public static synchronized ConfigStorage getInstance() {
        if (instance == null) {
            instance = new ConfigStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private ConfigStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
