/*
 * Describes the properties table: owner_id, key and a text value, with the pair of owner_id and
 * key as primary key, so an owner holds at most one value per key. Unlike the singleton storages,
 * an instance is built by its caller around a wrapper the caller supplies.
 */
package com.dorvinia.lizhifm.util.db;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Named properties of users and programs.
 */
public class PropertyStorage {

    public static final String TABLE = "properties";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "owner_id INT8, "
                            + "key TEXT, "
                            + "value TEXT, "
                            + "PRIMARY KEY (owner_id, key)"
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

    public PropertyStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
