/*
 * Writes ad text rows into the ad_texts table through one shared object. getInstance makes that
 * object on its first call and at once ensures the table, so setText can write right after the
 * first getInstance. Later calls return the same object without ensuring the table again.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * The text shown with each third-party ad, by ad id. Its table is made on first use.
 */
public class AdTextStorage {

    public static final String TABLE = "ad_texts";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // The statement is IF NOT EXISTS, so ensuring the table does not disturb a table that
            // already holds rows.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "ad_id INT8 PRIMARY KEY, "
                            + "text TEXT, "
                            + "update_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // Only logs. The table keeps its columns and rows on a version change.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static AdTextStorage instance;
    private final DatabaseWrapper db;

    public static synchronized AdTextStorage getInstance() {
        if (instance == null) {
            instance = new AdTextStorage(DatabaseWrapper.getInstance());
            instance.db.ensureTable(new Table());
        }
        return instance;
    }

    private AdTextStorage(DatabaseWrapper db) {
        this.db = db;
    }

    public void setText(long adId, String text) {
        ContentValues values = new ContentValues();
        values.put("ad_id", adId);
        values.put("text", text);
        values.put("update_time", System.currentTimeMillis());
        // ad_id is the primary key, so at most one row exists per ad. update_time holds the
        // system-clock milliseconds of the latest write.
        db.replace(TABLE, null, values);
    }
}
