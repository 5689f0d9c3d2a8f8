/*
 * Queues local change records in an SQLite table and hands them to a sync in two steps. getOplogs
 * reads the queued rows in _id order and marks exactly those rows STATE_SENDING. onSyncResult then
 * deletes every STATE_SENDING row or puts them back in the queue. A row already marked is not
 * returned again until a failed result requeues it. The single instance from getInstance creates
 * the table once, when it is first built.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import com.dorvinia.lizhifm.common.base.listeners.Oplog;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Changes made on this device that the next sync sends to the server, oldest first. A row is 0
 * while queued and 1 once handed to a sync; a successful sync removes the rows it carried, a
 * failed one queues them again. Its table is made on first use.
 */
public class OplogStorage {

    /**
     * Values of the state column; getOplogCount counts only STATE_QUEUED, so changes already
     * handed to a sync are not included.
     */
    public static final int STATE_QUEUED = 0;
    public static final int STATE_SENDING = 1;
    public static final String TABLE = "oplogs";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // AUTOINCREMENT makes _id grow with each insert and never reuse a value, so ORDER BY
            // _id is insertion order and a later insert always gets an id above any lastId already
            // read.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "op INT, "
                            + "data BLOB, "
                            + "state INT, "
                            + "create_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static OplogStorage instance;
    private final DatabaseWrapper db;

    /**
     * Synchronized so concurrent first callers share one instance; ensureTable runs only when it
     * is built.
     */
    public static synchronized OplogStorage getInstance() {
        if (instance == null) {
            instance = new OplogStorage(DatabaseWrapper.getInstance());
            instance.db.ensureTable(new Table());
        }
        return instance;
    }

    private OplogStorage(DatabaseWrapper db) {
        this.db = db;
    }

    /**
     * How many changes wait for a sync.
     */
    public int getOplogCount() {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE state = ?", new String[]{String.valueOf(STATE_QUEUED)});
        // A null cursor is treated as an empty queue.
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The queued changes, oldest first; they are marked as handed to this sync.
     */
    public List<Oplog> getOplogs() {
        List<Oplog> oplogs = new ArrayList<Oplog>();
        String[] queued = new String[]{String.valueOf(STATE_QUEUED)};
        Cursor cursor = db.rawQuery("SELECT _id, op, data FROM " + TABLE + " WHERE state = ? ORDER BY _id", queued);
        if (cursor == null) {
            return oplogs;
        }
        // Stays -1 when nothing is queued; the update below then matches no row, since
        // AUTOINCREMENT ids start at 1.
        long lastId = -1;
        try {
            while (cursor.moveToNext()) {
                lastId = cursor.getLong(0);
                oplogs.add(new Oplog(cursor.getInt(1), cursor.getBlob(2)));
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("state", STATE_SENDING);
        // The _id <= lastId bound marks only rows that were read: if ids 4 to 7 were read and row
        // 8 was queued meanwhile, row 8 stays queued for the next sync.
        db.update(TABLE, values, "state = ? AND _id <= ?", new String[]{queued[0], String.valueOf(lastId)});
        return oplogs;
    }

    /**
     * On failure the rows keep their _id, so the next getOplogs returns them ahead of newer
     * changes, in their first order.
     */
    public void onSyncResult(boolean success) {
        String[] sending = new String[]{String.valueOf(STATE_SENDING)};
        if (success) {
            db.delete(TABLE, "state = ?", sending);
        } else {
            ContentValues values = new ContentValues();
            values.put("state", STATE_QUEUED);
            db.update(TABLE, values, "state = ?", sending);
        }
    }
}
