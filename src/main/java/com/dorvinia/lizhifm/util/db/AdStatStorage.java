/*
 * Declares the ad_stats table, where each event row gets an auto-numbered _id, the ad id, an event
 * type, content text and a creation time. The class itself only keeps the database wrapper it is
 * given, and the nested Table supplies the schema.
 */
package com.dorvinia.lizhifm.util.db;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Ad show and click events waiting to be reported.
 */
public class AdStatStorage {

    public static final String TABLE = "ad_stats";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // AUTOINCREMENT gives every row its own _id, so two identical events are kept as two
            // rows.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "ad_id INT8, "
                            + "type INT, "
                            + "content TEXT, "
                            + "create_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // Only logs the version change; the columns stay as first created.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private final DatabaseWrapper db;

    public AdStatStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
