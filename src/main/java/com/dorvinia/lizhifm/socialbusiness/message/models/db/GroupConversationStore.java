/*
 * Lists a user's group conversations from the conversation table that UnreadCountManager owns,
 * using its id, session_id, message_type and time columns; nothing is written here.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.db;

import android.database.Cursor;

import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the group (message type 5) conversations stored by UnreadCountManager.
 */
public class GroupConversationStore {

    /**
     * Has to equal the message type given to group rows, which ConversationMapper.fromMessage sets
     * to 5.
     */
    public static final int MESSAGE_TYPE_GROUP = 5;

    private static final GroupConversationStore INSTANCE = new GroupConversationStore();

    public static GroupConversationStore getInstance() {
        return INSTANCE;
    }

    private final DatabaseWrapper db = DatabaseWrapper.getInstance();

    /**
     * Ids of the user's group conversations, newest first; empty when there are none.
     */
    public List<Long> getGroupIds(long uid) {
        List<Long> ids = new ArrayList<>();
        // The user id comes from the caller, not from the session, so any stored user's groups can
        // be listed.
        Cursor cursor = db.query(UnreadCountManager.TABLE, new String[]{"id"}, "session_id = ? AND message_type = ?",
                new String[]{String.valueOf(uid), String.valueOf(MESSAGE_TYPE_GROUP)}, "time DESC");
        if (cursor == null) {
            return ids;
        }
        try {
            // Column 0 is id, the only column requested.
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }
}
