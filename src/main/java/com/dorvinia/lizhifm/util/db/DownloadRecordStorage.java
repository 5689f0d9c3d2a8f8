/*
 * Declares the download_records table, which holds one row per program id with its radio id and
 * download time. The class only keeps the database wrapper passed in, and Table supplies the
 * schema.
 */
package com.dorvinia.lizhifm.util.db;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Programs downloaded before, with when each was downloaded.
 */
public class DownloadRecordStorage {

    public static final String TABLE = "download_records";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "program_id INT8 PRIMARY KEY, "
                            + "radio_id INT8, "
                            + "download_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // Only logs the version change; the columns are not altered.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private final DatabaseWrapper db;

    public DownloadRecordStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
