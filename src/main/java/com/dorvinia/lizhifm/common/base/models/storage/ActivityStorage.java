/*
 * Describes the activities table and keeps one shared object around the database wrapper. Table
 * gives the table name and its create statement through BuildTable. getInstance makes the object
 * on its first call and returns that same object on every later call.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Activities (campaigns) the server announced, by activity id.
 */
public class ActivityStorage {

    public static final String TABLE = "activities";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // IF NOT EXISTS makes a repeat run leave an existing table and its rows as they are.
            // id is the primary key, so each activity id has at most one row.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "id INT8 PRIMARY KEY, "
                            + "title TEXT, "
                            + "cover TEXT, "
                            + "action TEXT, "
                            + "start_time INT8, "
                            + "end_time INT8, "
                            + "update_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // Only logs. A version change leaves the table's columns and rows untouched.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static ActivityStorage instance;
    private final DatabaseWrapper db;

    public static synchronized ActivityStorage getInstance() {
        if (instance == null) {
            instance = new ActivityStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private ActivityStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
