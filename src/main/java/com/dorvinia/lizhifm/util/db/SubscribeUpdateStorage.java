/*
 * Records which programs have updates for each user and when, and lists a user's program ids by
 * update time. getInstance lazily builds one storage on the shared wrapper and runs ensureTable
 * with Table on that first call. addSubscribeUpdate writes one row per user and program, and
 * getSubscribeUpdates reads back one user's rows in update_time order, newest first.
 */
package com.dorvinia.lizhifm.util.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * New programs of the radios each user subscribes to, newest first. Its table is made on first
 * use.
 */
public class SubscribeUpdateStorage {

    public static final String TABLE = "subscribe_updates";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // The primary key (uid, voice_id) allows one row per user and program, so a program's
            // later update cannot sit beside its earlier one.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "uid INT8, "
                            + "voice_id INT8, "
                            + "update_time INT8, "
                            + "type INT8, "
                            + "is_new INT, "
                            + "PRIMARY KEY (uid, voice_id)"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static SubscribeUpdateStorage instance;
    private final DatabaseWrapper db;

    /**
     * Synchronized so concurrent first calls cannot build two storages or run the table set-up
     * twice.
     */
    public static synchronized SubscribeUpdateStorage getInstance() {
        if (instance == null) {
            instance = new SubscribeUpdateStorage(DatabaseWrapper.getInstance());
            instance.db.ensureTable(new Table());
        }
        return instance;
    }

    private SubscribeUpdateStorage(DatabaseWrapper db) {
        this.db = db;
    }

    /**
     * updateTime comes from the caller, not the clock, and it alone decides the list order; isNew
     * is kept as 1 for true and 0 for false.
     */
    public void addSubscribeUpdate(long uid, long voiceId, long updateTime, long type, boolean isNew) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("voice_id", voiceId);
        values.put("update_time", updateTime);
        values.put("type", type);
        values.put("is_new", isNew ? 1 : 0);
        db.replace(TABLE, null, values);
    }

    /**
     * The program ids of the user's updates, newest first.
     */
    public List<Long> getSubscribeUpdates(long uid) {
        // Stays empty when the query yields no cursor or the user has no rows, so callers never
        // get null.
        List<Long> voiceIds = new ArrayList<Long>();
        // Example: rows for voice 5 at time 300 and voice 9 at time 100 under this uid give the
        // list [5, 9].
        Cursor cursor = db.query(TABLE, new String[]{"voice_id"}, "uid = ?", new String[]{String.valueOf(uid)}, "update_time DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    voiceIds.add(cursor.getLong(0));
                }
            } finally {
                // Closed in finally so a failure while reading still releases the cursor.
                cursor.close();
            }
        }
        return voiceIds;
    }
}
