/*
 * Reads each user's notification settings from the notify_settings table, one row per uid, through
 * a singleton over the shared DatabaseWrapper. The first getInstance call builds the instance and
 * ensures the table. Each getter queries only its own column for the uid and returns the default
 * when there is no cursor, no row or a null value, and it closes the cursor it opened.
 */
package com.dorvinia.lizhifm.util.db;

import android.database.Cursor;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Each user's notification choices: who may raise a chat notification (0 friends, 2 everyone,
 * other values nobody) and whether comments raise one. A user with no row gets chat mode 0 and
 * comment notices on. Its table is made on first use.
 */
public class NotifySettingStorage {

    /**
     * This is the value getChatNotifyMode returns whenever no mode is stored.
     */
    public static final int CHAT_NOTIFY_FRIENDS = 0;
    public static final String TABLE = "notify_settings";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "uid INT8 PRIMARY KEY, "
                            + "chat_notify_mode INT, "
                            + "comment_notify INT, "
                            + "update_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static NotifySettingStorage instance;
    private final DatabaseWrapper db;

    /**
     * synchronized so that concurrent first calls yield one instance and one table check.
     */
    public static synchronized NotifySettingStorage getInstance() {
        if (instance == null) {
            instance = new NotifySettingStorage(DatabaseWrapper.getInstance());
            // The table is ensured before any query runs, so a fresh database answers with the
            // defaults instead of failing on a missing table.
            instance.db.ensureTable(new Table());
        }
        return instance;
    }

    private NotifySettingStorage(DatabaseWrapper db) {
        this.db = db;
    }

    public int getChatNotifyMode(long uid) {
        // The uid goes in as a bound argument rather than being joined into the SQL text.
        Cursor cursor = db.query(TABLE, new String[]{"chat_notify_mode"}, "uid = ?", new String[]{String.valueOf(uid)}, null);
        if (cursor == null) {
            return CHAT_NOTIFY_FRIENDS;
        }
        try {
            // For example, a uid with no row makes moveToFirst false and returns 0, while a stored
            // 2 returns 2.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : CHAT_NOTIFY_FRIENDS;
        } finally {
            // The cursor is closed in finally, so it is released on every return and on a throw.
            cursor.close();
        }
    }

    public boolean isCommentNotifyEnabled(long uid) {
        Cursor cursor = db.query(TABLE, new String[]{"comment_notify"}, "uid = ?", new String[]{String.valueOf(uid)}, null);
        if (cursor == null) {
            return true;
        }
        try {
            // For example, no row or a null column gives true, a stored 0 gives false, and 1 or
            // any other nonzero value gives true, so only an explicit 0 turns comment notices off.
            return !cursor.moveToFirst() || cursor.isNull(0) || cursor.getInt(0) != 0;
        } finally {
            // Closed in finally like the chat mode query, so each call releases its cursor.
            cursor.close();
        }
    }
}
