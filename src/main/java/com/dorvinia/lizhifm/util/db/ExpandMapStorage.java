/*
 * Declares the expand_maps table, which maps each text key to one text value. The class only keeps
 * the database wrapper it is given, and Table supplies the schema.
 */
package com.dorvinia.lizhifm.util.db;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Extra key/value data sent with live rooms.
 */
public class ExpandMapStorage {

    public static final String TABLE = "expand_maps";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "key TEXT PRIMARY KEY, "
                            + "value TEXT"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // Only logs the version change; the table is not altered.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private final DatabaseWrapper db;

    public ExpandMapStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
