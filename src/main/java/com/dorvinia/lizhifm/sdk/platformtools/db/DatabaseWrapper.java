package com.dorvinia.lizhifm.sdk.platformtools.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's database handle over SqliteDatabaseWrapper. open() creates the registered tables on a
 * fresh file and runs each table's upgrade steps when the version grows. Batches of writes are
 * handed out as keys: only the caller that got a non-zero key ends the batch it opened.
 */
public class DatabaseWrapper {

    private static DatabaseWrapper instance;

    private volatile SqliteDatabaseWrapper database;
    private String path;
    private int lastKey = 0;
    private final HashMap<Integer, Boolean> openKeys = new HashMap<Integer, Boolean>();
    private final HashMap<String, BuildTable> lateTables = new HashMap<String, BuildTable>();

    public static synchronized DatabaseWrapper getInstance() {
        if (instance == null) {
            instance = new DatabaseWrapper();
        }
        return instance;
    }

    /**
     * Opens the file at path and brings every table in tables to version. A relative path is
     * resolved in the context's database directory. Returns false when the file cannot be opened
     * or a table cannot be created.
     */
    public synchronized boolean open(String path, Context context, int version, Map<String, BuildTable> tables) {
        close();
        if (path == null) {
            return false;
        }
        if (context != null && !new File(path).isAbsolute()) {
            path = context.getDatabasePath(path).getPath();
        }
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        SqliteDatabaseWrapper db = SqliteDatabaseWrapper.open(path);
        if (db == null) {
            LogUtils.error("DatabaseWrapper open failed path=%s", path);
            return false;
        }
        database = db;
        this.path = path;
        int oldVersion = db.getVersion();
        LogUtils.debug("DatabaseWrapper open path=%s version %s -> %s", path, oldVersion, version);
        db.beginTransaction();
        try {
            HashMap<String, BuildTable> all = new HashMap<String, BuildTable>(lateTables);
            if (tables != null) {
                all.putAll(tables);
            }
            for (BuildTable table : all.values()) {
                if (!tableExists(table.getName())) {
                    createTable(table);
                } else if (oldVersion < version) {
                    table.onUpdate(this, oldVersion, version);
                }
            }
            if (oldVersion != version) {
                db.setVersion(version);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.error(e, "DatabaseWrapper create tables failed path=%s", path);
            db.endTransaction();
            close();
            return false;
        }
        db.endTransaction();
        return true;
    }

    public boolean isOpen() {
        return database != null;
    }

    public String getPath() {
        return path;
    }

    /**
     * For storages whose table is not in the map given to open(): creates the table now when it is
     * missing, and keeps it so every later open creates or upgrades it like the others.
     */
    public synchronized void ensureTable(BuildTable table) {
        lateTables.put(table.getName(), table);
        if (database != null && !tableExists(table.getName())) {
            createTable(table);
        }
    }

    public boolean tableExists(String name) {
        Cursor cursor = rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{name});
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private void createTable(BuildTable table) {
        String[] statements = table.onCreate();
        if (statements != null) {
            for (String sql : statements) {
                database.execSQL(sql);
            }
        }
    }

    public int getVersion() {
        return database == null ? 0 : database.getVersion();
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        SqliteDatabaseWrapper db = database;
        return db == null ? -1 : db.insert(table, nullColumnHack, values);
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        SqliteDatabaseWrapper db = database;
        return db == null ? -1 : db.replace(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        SqliteDatabaseWrapper db = database;
        return db == null ? 0 : db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        SqliteDatabaseWrapper db = database;
        return db == null ? 0 : db.delete(table, whereClause, whereArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        SqliteDatabaseWrapper db = database;
        return db == null ? null : db.query(table, columns, selection, selectionArgs, orderBy);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        SqliteDatabaseWrapper db = database;
        return db == null ? null : db.queryWithLimit(table, columns, selection, selectionArgs, orderBy, limit);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        SqliteDatabaseWrapper db = database;
        return db == null ? null : db.rawQuery(sql, selectionArgs);
    }

    public void execSQL(String sql) {
        SqliteDatabaseWrapper db = database;
        if (db != null) {
            db.execSQL(sql);
        }
    }

    /**
     * Marks the start of a batch of writes and returns its key; 0 when there is no database. The
     * key is not tied to a thread: the sync scene opens its batch on the thread that got the reply
     * and ends it on its timer thread, and an SQLite transaction cannot be ended from another
     * thread than the one that began it. So each write inside the batch is committed as it is
     * made, and the key only records which batch is open until its owner ends it.
     */
    public synchronized int beginTransaction() {
        if (database == null) {
            return 0;
        }
        lastKey = lastKey == Integer.MAX_VALUE ? 1 : lastKey + 1;
        openKeys.put(lastKey, Boolean.FALSE);
        return lastKey;
    }

    public synchronized void setTransactionSuccessful(int key) {
        if (openKeys.containsKey(key)) {
            openKeys.put(key, Boolean.TRUE);
        }
    }

    /**
     * Closes the batch; a key that is 0, unknown or already ended does nothing.
     */
    public synchronized void endTransaction(int key) {
        Boolean successful = openKeys.remove(key);
        if (successful != null && !successful) {
            LogUtils.warn("DatabaseWrapper batch %s ended without being marked successful", key);
        }
    }

    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
            openKeys.clear();
        }
    }
}
