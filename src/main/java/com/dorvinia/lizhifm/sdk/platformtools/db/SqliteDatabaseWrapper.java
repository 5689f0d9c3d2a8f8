/*
 * Wraps one SQLiteDatabase opened from a file path and forwards reads, writes and transaction
 * calls to it, sending most of them through NBSSQLiteInstrumentation when the field holds a
 * database. open is the only way to get an instance, and it returns null when the file cannot be
 * opened. Every method except close needs the database to be open; close sets the field to null.
 */
package com.dorvinia.lizhifm.sdk.platformtools.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class SqliteDatabaseWrapper {

    private SQLiteDatabase database = null;

    /**
     * Example: a path that cannot be opened or created makes openOrCreateDatabase throw; the trace
     * is printed and, with database still null, null is returned, so callers must check for it.
     */
    public static SqliteDatabaseWrapper open(String path) {
        SqliteDatabaseWrapper DBHelper = new SqliteDatabaseWrapper();
        try {
            DBHelper.database = SQLiteDatabase.openOrCreateDatabase(path, null);
            // Write-ahead logging lets readers run while a write transaction is open. If enabling
            // it throws, database is already set and the wrapper is still returned.
            DBHelper.database.enableWriteAheadLogging();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (DBHelper.database == null)
            return null;

        return DBHelper;
    }

    public int update(String table, ContentValues values, String whereClause,
                      String[] whereArgs) {
        return !(database instanceof SQLiteDatabase)?database.update(table, values, whereClause, whereArgs):NBSSQLiteInstrumentation.update((SQLiteDatabase)database, table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return !(database instanceof SQLiteDatabase)?database.delete(table, whereClause, whereArgs):NBSSQLiteInstrumentation.delete((SQLiteDatabase)database, table, whereClause, whereArgs);
    }

    public long insert(String table, String nullColumnHack,
                       ContentValues values) {
        // Returns the new row id, or -1 if the insert failed.
        return !(database instanceof SQLiteDatabase)?database.insert(table, nullColumnHack, values):NBSSQLiteInstrumentation.insert((SQLiteDatabase)database, table, nullColumnHack, values);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return !(database instanceof SQLiteDatabase)?database.rawQuery(sql, selectionArgs):NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase)database, sql, selectionArgs);
    }

    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String orderBy) {
        return !(database instanceof SQLiteDatabase)?database.query(table, columns, selection,
                selectionArgs, null, null, orderBy):NBSSQLiteInstrumentation.query((SQLiteDatabase)database, table, columns, selection,
                selectionArgs, null, null, orderBy);
    }

    public Cursor queryWithLimit(String table, String[] columns,
                                 String selection, String[] selectionArgs, String orderBy, String limit) {
        // limit is an SQL LIMIT string; for example "10,20" skips 10 rows and returns the next 20.
        return !(database instanceof SQLiteDatabase)?database.query(table, columns, selection,
                selectionArgs, null, null, orderBy, limit):NBSSQLiteInstrumentation.query((SQLiteDatabase)database, table, columns, selection,
                selectionArgs, null, null, orderBy, limit);
    }

    public Cursor queryGrouped(String table, String[] columns,
                               String selection, String[] selectionArgs, String group, String orderBy, String limit) {
        // group becomes the GROUP BY clause; no HAVING filter is applied.
        return !(database instanceof SQLiteDatabase)?database.query(table, columns, selection,
                selectionArgs, group, null, orderBy, limit):NBSSQLiteInstrumentation.query((SQLiteDatabase)database, table, columns, selection,
                selectionArgs, group, null, orderBy, limit);
    }

    public void close() {
        try {
            if (database != null) {
                // Setting the field to null makes a second close do nothing.
                database.close();
                database = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public long replace(String table, String nullColumnHack,
                        ContentValues initialValues) {
        // On a key conflict, replace deletes the old row and inserts the new one, returning the
        // new row id or -1.
        return !(database instanceof SQLiteDatabase)?database.replace(table, nullColumnHack, initialValues):NBSSQLiteInstrumentation.replace((SQLiteDatabase)database, table, nullColumnHack, initialValues);
    }

    public void beginTransaction() {
        // Starts an IMMEDIATE transaction, which under WAL still lets readers proceed. Call
        // setTransactionSuccessful, then endTransaction in a finally block, or the work is rolled
        // back.
        database.beginTransactionNonExclusive();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public void execSQL(String sql) {
        if(!(database instanceof SQLiteDatabase)){
            database.execSQL(sql);
        }else{
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) database, sql);
        }
    }

    public void setTransactionSuccessful() {
        // Marks the current transaction to commit when endTransaction runs; no database work
        // should come between this call and that one.
        database.setTransactionSuccessful();
    }

    public boolean inTransaction() {
        return database.inTransaction();
    }

    public int getVersion() {
        return database.getVersion();
    }

    public void setVersion(int version) {
        database.setVersion(version);
    }
}
