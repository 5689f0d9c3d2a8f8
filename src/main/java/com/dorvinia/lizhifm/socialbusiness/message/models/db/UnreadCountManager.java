/*
 * Keeps the session user's conversations with their latest line and unread count, and answers the
 * total unread count. Rows are keyed by (session_id, id, message_type), and every query filters by
 * the current session user id read through session(). replaceConversation raises a conversation's
 * count by one or creates it at one, clearUnreadCount and setMuted change counts and flags, and
 * getUnreadCount sums counts of rows that are not muted. Each of the three write methods ends with
 * notifyChanged, which calls every registered StorageColumnListener with "*".
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.Conversation;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.IConversationStorage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.db.StorageColumnListener;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversations of the session user with their unread counts, keyed by (id, message type). A muted
 * conversation keeps its count but is left out of the total.
 */
public class UnreadCountManager implements IConversationStorage {

    public static final String TABLE = "conversations";

    public static class TableBuilder implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "session_id INT8, "
                            + "id INT8, "
                            + "message_type INT, "
                            + "title TEXT, "
                            + "content TEXT, "
                            + "unread_count INT DEFAULT 0, "
                            + "muted INT DEFAULT 0, "
                            + "time INT8, "
                            + "PRIMARY KEY (session_id, id, message_type))"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static final UnreadCountManager INSTANCE = new UnreadCountManager();

    public static UnreadCountManager getInstance() {
        return INSTANCE;
    }

    private final DatabaseWrapper db = DatabaseWrapper.getInstance();
    /**
     * Accessed only under its own lock; add rejects null and entries already present.
     */
    private final List<StorageColumnListener> listeners = new ArrayList<>();

    @Override
    public void addListener(StorageColumnListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void removeListener(StorageColumnListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Copies the listeners under the lock and calls them outside it, so a listener may unregister
     * itself during the callback. The "*" argument names no single column, so listeners must treat
     * the whole table as changed.
     */
    private void notifyChanged() {
        List<StorageColumnListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (StorageColumnListener listener : copy) {
            listener.notify("*");
        }
    }

    /**
     * Read on every call, so a change of logged-in user takes effect on the next query without
     * resetting this object.
     */
    private static String session() {
        return String.valueOf(SessionManager.getInstance().getUserId());
    }

    @Override
    public int getUnreadCount() {
        // Muted rows are skipped, so a muted conversation with 5 unread and an unmuted one with 2
        // give 2. With no matching rows SUM returns one NULL row, which Android's SQLite cursor
        // reads as 0 through getInt.
        Cursor cursor = db.rawQuery("SELECT SUM(unread_count) FROM " + TABLE + " WHERE session_id = ? AND muted = 0",
                new String[]{session()});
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
     * Stores the conversation's latest line. A conversation already stored keeps its unread count
     * and muted flag, and its count grows by one.
     */
    public void replaceConversation(Conversation conversation) {
        // A null conversation is ignored, and no listener is notified.
        if (conversation == null) {
            return;
        }
        // Argument order matches the where clause below: session, then id, then message type.
        String[] key = new String[]{session(), String.valueOf(conversation.id), String.valueOf(conversation.messageType)};
        ContentValues values = new ContentValues();
        values.put("title", conversation.title);
        values.put("content", conversation.content);
        values.put("time", System.currentTimeMillis());
        String where = "session_id = ? AND id = ? AND message_type = ?";
        // Reads only the current count; muted is left out of values, so an update never changes
        // it.
        Cursor cursor = db.query(TABLE, new String[]{"unread_count"}, where, key, null);
        Integer unread = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    unread = cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }
        // unread stays null only when no row matched, which chooses between update and insert; a
        // row with count 3 becomes 4, while a new conversation starts at 1.
        if (unread != null) {
            values.put("unread_count", unread + 1);
            db.update(TABLE, values, where, key);
        } else {
            // key[0] always comes from String.valueOf of a long, so parsing it back cannot fail
            // and stores the session id as a number like the other key columns.
            values.put("session_id", Long.parseLong(key[0]));
            values.put("id", conversation.id);
            values.put("message_type", conversation.messageType);
            values.put("unread_count", 1);
            // muted is not set, so a new row takes the column default of 0 and counts toward the
            // total.
            db.insert(TABLE, null, values);
        }
        notifyChanged();
    }

    /**
     * Zeroes the unread count of every conversation with this id.
     */
    public void clearUnreadCount(long id) {
        ContentValues values = new ContentValues();
        values.put("unread_count", 0);
        // Matches on id only, so every message type of that id is cleared; for id 42 stored with
        // types 1 and 2, both counts become 0.
        db.update(TABLE, values, "session_id = ? AND id = ?", new String[]{session(), String.valueOf(id)});
        notifyChanged();
    }

    /**
     * Changes only an existing row; for an unknown (id, messageType) no row is created, but
     * listeners are still notified.
     */
    public void setMuted(long id, int messageType, boolean muted) {
        ContentValues values = new ContentValues();
        values.put("muted", muted ? 1 : 0);
        db.update(TABLE, values, "session_id = ? AND id = ? AND message_type = ?",
                new String[]{session(), String.valueOf(id), String.valueOf(messageType)});
        notifyChanged();
    }
}
