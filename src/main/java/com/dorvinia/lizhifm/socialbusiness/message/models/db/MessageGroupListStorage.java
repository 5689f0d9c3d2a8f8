/*
 * Declares the message_group_lists table and gives access to its storage singleton. Each row
 * belongs to one session user and holds one group type with its title, latest content, unread
 * count and time.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.db;

import com.dorvinia.lizhifm.common.base.router.provider.social.db.IMessageGroupListStorage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Grouped system message lists of the session user: one row per group with its latest line.
 */
public class MessageGroupListStorage implements IMessageGroupListStorage {

    public static final String TABLE = "message_group_lists";

    public static class TableBuilder implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // _id is the local key; session_id and group_type are not declared unique, so one
            // group type can end up with several rows for a user.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, session_id INT8, group_type INT, title TEXT, content TEXT, unread_count INT, time INT)"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // A version change is only logged; the table keeps the schema that onCreate made.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    /**
     * Created when the class loads; the instance holds no fields of its own.
     */
    private static final MessageGroupListStorage INSTANCE = new MessageGroupListStorage();

    public static MessageGroupListStorage getInstance() {
        return INSTANCE;
    }
}
