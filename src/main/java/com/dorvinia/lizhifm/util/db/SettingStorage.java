/*
 * Describes the settings table: uid, key and a text value, with the pair of uid and key as primary
 * key, so a user holds at most one value per setting name. An instance is built by its caller
 * around a wrapper the caller supplies.
 */
package com.dorvinia.lizhifm.util.db;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Settings of each user by name.
 */
public class SettingStorage {

    public static final String TABLE = "settings";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "uid INT8, "
                            + "key TEXT, "
                            + "value TEXT, "
                            + "PRIMARY KEY (uid, key)"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // Only logs the versions; the table's columns stay as they were.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private final DatabaseWrapper db;

    public SettingStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
