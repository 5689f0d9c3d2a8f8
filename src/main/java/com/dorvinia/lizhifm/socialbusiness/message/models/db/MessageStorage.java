/*
 * Defines the schema of the local IM message table and nothing else: the nested MessageBuildTable
 * gives the database layer the table's name and its creation SQL, and an upgrade hook. No class in
 * this file reads or writes rows. Each row gets its own autoincrement _id, so storing the same
 * message twice gives two rows.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.db;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Local copies of IM chat messages, one row per message of a conversation.
 */
public class MessageStorage {

    public static final String TABLE = "im_messages";

    public static class MessageBuildTable implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // Returns a single statement, and IF NOT EXISTS lets it run again on an existing
            // database without error.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "session_id INT8, "
                            + "conversation_type INT, "
                            + "target_id TEXT, "
                            + "sender_id TEXT, "
                            + "object_name TEXT, "
                            + "content TEXT, "
                            + "sent_time INT8)"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // Upgrades only log the two versions; the table's columns are never changed here.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }
}
