/*
 * Every public method first calls db(), which gets the config database from SessionManager and
 * registers this storage's table on that database object the first time it is seen. When no
 * database is open, reads give an empty list or null, and writes give -1 or 0, without touching
 * anything. Records under one key are kept and read in insertion order by their auto-increment
 * _id.
 */
package com.dorvinia.lizhifm.sdk.platformtools.db.storage.keyvalue;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * String records by string key, kept in the config store's database next to the session values
 * that belong to no user. addRecord adds one more record under a key; putRecord makes a record the
 * only one under its key.
 */
public class KeyValueStorage {

    public static final String TABLE = "key_value";

    /**
     * Given to ensureTable, not to open(). Its onUpdate does nothing, so an existing table keeps
     * its rows and columns when the version grows.
     */
    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // The index on key serves the "key = ?" filter that every read, add and remove uses.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "key TEXT NOT NULL, "
                            + "value TEXT)",
                    "CREATE INDEX IF NOT EXISTS key_index_on_key_value ON " + TABLE + " ( key )"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
        }
    }

    private static KeyValueStorage instance;
    private DatabaseWrapper tableDb;

    public static synchronized KeyValueStorage getInstance() {
        if (instance == null) {
            instance = new KeyValueStorage();
        }
        return instance;
    }

    /**
     * The config database, with this storage's table made on first use.
     */
    private synchronized DatabaseWrapper db() {
        SessionManager.getConfigStorage();
        DatabaseWrapper db = SessionManager.getConfigDatabase();
        if (db == null || !db.isOpen()) {
            LogUtils.warn("KeyValueStorage no database");
            return null;
        }
        // tableDb records which database object already has the table. If SessionManager hands out
        // a different wrapper, ensureTable runs again for it. Calling ensureTable also keeps the
        // table so later opens create it.
        if (tableDb != db) {
            db.ensureTable(new Table());
            tableDb = db;
        }
        return db;
    }

    public List<String> getValues(String key) {
        List<String> values = new ArrayList<String>();
        DatabaseWrapper db = db();
        if (db == null) {
            return values;
        }
        // Ordering by _id returns values oldest first. For example, adding "a" and then "b" under
        // one key gives ["a", "b"].
        Cursor cursor = db.query(TABLE, new String[]{"value"}, "key = ?", new String[]{key}, "_id");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    values.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        return values;
    }

    /**
     * The first record under key, or null.
     */
    public KeyValueRecord getRecord(String key) {
        DatabaseWrapper db = db();
        if (db == null || key == null) {
            return null;
        }
        // With the limit of 1 and _id order, this is the earliest record still under the key. Its
        // value equals getValues(key).get(0).
        Cursor cursor = db.query(TABLE, new String[]{"_id", "key", "value"}, "key = ?", new String[]{key}, "_id", "1");
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                KeyValueRecord record = new KeyValueRecord();
                record.id = cursor.getLong(0);
                record.key = cursor.getString(1);
                record.value = cursor.getString(2);
                return record;
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    public long addRecord(KeyValueRecord record) {
        DatabaseWrapper db = db();
        // The key column is NOT NULL, so a null key is refused here. A null value is stored as SQL
        // NULL.
        if (db == null || record == null || record.key == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("key", record.key);
        values.put("value", record.value);
        // The record's id is overwritten with the insert result, which is -1 when there is no
        // database.
        record.id = db.insert(TABLE, null, values);
        return record.id;
    }

    /**
     * Replaces every record under the record's key with this one.
     */
    public long putRecord(KeyValueRecord record) {
        if (record == null || record.key == null) {
            return -1;
        }
        // A key holding three records is left with one. That record gets a new _id, not any of the
        // old ones.
        remove(record.key);
        return addRecord(record);
    }

    public int remove(String key) {
        DatabaseWrapper db = db();
        if (db == null || key == null) {
            return 0;
        }
        // Returns how many rows were removed, or 0 when the key had none.
        return db.delete(TABLE, "key = ?", new String[]{key});
    }
}
