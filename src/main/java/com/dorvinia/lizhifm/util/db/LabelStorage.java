/*
 * Declares the labels table, which holds one row per label id with its name, class id and sort
 * number. The class only keeps the database wrapper passed in, and Table supplies the schema.
 */
package com.dorvinia.lizhifm.util.db;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Program labels by label id, with the label class each belongs to.
 */
public class LabelStorage {

    public static final String TABLE = "labels";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "id INT8 PRIMARY KEY, "
                            + "name TEXT, "
                            + "class_id INT8, "
                            + "sort INT"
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

    public LabelStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
