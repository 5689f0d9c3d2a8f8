/*
 * Keeps one performance id, with its version and flag, per owner id and type in an SQLite table.
 * The table is ensured when getInstance first builds the single instance. savePerformanceId writes
 * a whole row at a time and replaces any earlier row for the same pair.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * The last performance id the server gave for each kind of incremental list (type 3: animation
 * effect packs), sent back to get only what changed since. Its table is made on first use.
 */
public class PerformanceIdStorage {

    public static final String TABLE = "performance_ids";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // The composite key (owner_id, type) lets the replace in savePerformanceId overwrite
            // the earlier row for that pair instead of adding a second one.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "owner_id INT8, "
                            + "type INT8, "
                            + "performance_id TEXT, "
                            + "version INT, "
                            + "flag INT, "
                            + "update_time INT8, "
                            + "PRIMARY KEY (owner_id, type)"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static PerformanceIdStorage instance;
    private final DatabaseWrapper db;

    /**
     * Synchronized so concurrent first callers share one instance; ensureTable runs only when it
     * is built.
     */
    public static synchronized PerformanceIdStorage getInstance() {
        if (instance == null) {
            instance = new PerformanceIdStorage(DatabaseWrapper.getInstance());
            instance.db.ensureTable(new Table());
        }
        return instance;
    }

    private PerformanceIdStorage(DatabaseWrapper db) {
        this.db = db;
    }

    /**
     * Every column is rewritten, so callers must pass the current version and flag as well;
     * update_time takes the device clock in milliseconds at the call.
     */
    public void savePerformanceId(long ownerId, long type, String performanceId, int version, int flag) {
        ContentValues values = new ContentValues();
        values.put("owner_id", ownerId);
        values.put("type", type);
        values.put("performance_id", performanceId);
        values.put("version", version);
        values.put("flag", flag);
        values.put("update_time", System.currentTimeMillis());
        db.replace(TABLE, null, values);
    }
}
