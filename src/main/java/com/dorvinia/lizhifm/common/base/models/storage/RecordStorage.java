/*
 * Declares the records table of typed entries, each with a target id, text content and creation
 * time, and lazily builds one storage instance over the shared DatabaseWrapper.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Records of the user's actions on programs, radios and users, newest last.
 */
public class RecordStorage {

    public static final String TABLE = "records";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // AUTOINCREMENT keeps _id rising and never reused, so sorting by _id gives insertion
            // order even after deletions.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "type INT, "
                            + "target_id INT8, "
                            + "content TEXT, "
                            + "create_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static RecordStorage instance;
    private final DatabaseWrapper db;

    /**
     * Synchronized so concurrent first callers share one instance.
     */
    public static synchronized RecordStorage getInstance() {
        if (instance == null) {
            instance = new RecordStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private RecordStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
