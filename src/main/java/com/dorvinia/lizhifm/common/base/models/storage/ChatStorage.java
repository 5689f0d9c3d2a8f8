/*
 * Holds the chats table schema and a storage object over a database wrapper supplied by the
 * caller. Unlike most storages here, it has no shared instance, so each new ChatStorage wraps
 * whatever wrapper it is given.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Chat messages between the user and others.
 */
public class ChatStorage {

    public static final String TABLE = "chats";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite numbers rows itself and does not
            // reuse the ids of deleted rows. Many messages may share one user_id and peer_id pair.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "user_id INT8, "
                            + "peer_id INT8, "
                            + "content TEXT, "
                            + "send_state INT, "
                            + "read_state INT, "
                            + "create_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // Only logs. Nothing is migrated on a version change.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private final DatabaseWrapper db;

    public ChatStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
