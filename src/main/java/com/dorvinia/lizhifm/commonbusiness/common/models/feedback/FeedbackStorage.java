/*
 * Ensures its table exists when constructed, then adds one row per downloaded version. getVersion
 * reads the highest version number rather than the row inserted last, and the same version may be
 * stored more than once. clear empties the table but keeps it.
 */
package com.dorvinia.lizhifm.commonbusiness.common.models.feedback;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * The versions of the feedback questionnaire file that were downloaded, newest one being the
 * version in use.
 */
public class FeedbackStorage {

    public static final String TABLE = "feedback_version";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // version is not unique; _id alone identifies a row.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "version INT, "
                            + "time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // Upgrades are only logged and leave the schema unchanged.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private final DatabaseWrapper db;

    public FeedbackStorage(DatabaseWrapper db) {
        this.db = db;
        // Creates the table before any query or insert can run against it.
        db.ensureTable(new Table());
    }

    /**
     * The highest stored version, 0 when none.
     */
    public int getVersion() {
        // Sorted by version with a limit of 1, so after inserting 3 and then 2 the result is 3.
        Cursor cursor = db.query(TABLE, new String[]{"version"}, null, null, "version DESC", "1");
        // A null cursor is treated the same as an empty table.
        if (cursor == null) {
            return 0;
        }
        try {
            // The finally block closes the cursor even when reading it throws.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Records a downloaded version; returns the new row id, -1 on failure.
     */
    public long addVersion(int version) {
        ContentValues values = new ContentValues();
        values.put("version", version);
        values.put("time", System.currentTimeMillis());
        return db.insert(TABLE, null, values);
    }

    public void clear() {
        // A null where clause deletes every row; the table itself remains.
        db.delete(TABLE, null, null);
    }
}
