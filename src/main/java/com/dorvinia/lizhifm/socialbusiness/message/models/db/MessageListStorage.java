/*
 * Stores the session user's chat messages in the message_lists table and tells registered
 * listeners about each write. addMsg inserts a ChatMessage and returns the new row id.
 * updateMsgSendState later takes that row id to record how the send went, so callers have to keep
 * the id between the two calls. Listeners are held in a locked list and are called from a copy
 * after each write, on the calling thread.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.db;

import android.content.ContentValues;

import com.dorvinia.lizhifm.common.base.listeners.social.MessageDBListener;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatMessage;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.IMessageListStorage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat messages of the session user. A message sent from here starts in state 1 (sending) and is
 * then marked with the server's result.
 */
public class MessageListStorage implements IMessageListStorage {

    public static final String TABLE = "message_lists";

    public static final int STATE_SENT = 0;
    public static final int STATE_SENDING = 1;
    public static final int STATE_FAILED = 2;

    public static class TableBuilder implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "msg_id INT8, "
                            + "session_id INT8, "
                            + "sender_id INT8, "
                            + "type INT, "
                            + "raw_data TEXT, "
                            + "time INT, "
                            + "send_state INT)"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static final MessageListStorage INSTANCE = new MessageListStorage();

    public static MessageListStorage getInstance() {
        return INSTANCE;
    }

    private final DatabaseWrapper db = DatabaseWrapper.getInstance();
    /**
     * Guarded by its own monitor; every access goes through a synchronized block on this list.
     */
    private final List<MessageDBListener> listeners = new ArrayList<>();

    @Override
    public void addChangeListener(MessageDBListener listener) {
        synchronized (listeners) {
            // Null and already-registered listeners are ignored, so each listener hears a change
            // once.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void removeChangeListener(MessageDBListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Iterating over a copy lets a listener add or remove listeners during its callback without a
     * ConcurrentModificationException, and the lock is not held while callbacks run.
     */
    private List<MessageDBListener> copyListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    @Override
    public long addMsg(ChatMessage message) {
        ContentValues values = new ContentValues();
        values.put("msg_id", message.id);
        values.put("session_id", SessionManager.getInstance().getUserId());
        // A message without a sender is stored with sender id 0.
        values.put("sender_id", message.sender != null ? message.sender.userId : 0L);
        values.put("type", message.type);
        values.put("raw_data", message.rawData);
        values.put("time", message.time);
        // A message without a server id is one this client is sending.
        values.put("send_state", message.id == 0 ? STATE_SENDING : STATE_SENT);
        // The returned row id is what updateMsgSendState needs later. Listeners are called after
        // the insert whatever it returned, and they get the message object, not the row.
        long rowId = db.insert(TABLE, null, values);
        for (MessageDBListener listener : copyListeners()) {
            listener.add(message);
        }
        return rowId;
    }

    @Override
    public void updateMsgSendState(boolean success, long time, long msgId, long rowId, int state) {
        ContentValues values = new ContentValues();
        // The state is written exactly as given, whatever success says.
        values.put("send_state", state);
        // Only a successful send overwrites time and msg_id with the server's values; a failed one
        // keeps the local time and id. For example, success with msgId 42 turns a row holding
        // msg_id 0 into msg_id 42.
        if (success) {
            values.put("time", time);
            values.put("msg_id", msgId);
        }
        // Rows are matched by local row id, because a message still being sent has no server id
        // yet.
        db.update(TABLE, values, "_id = ?", new String[]{String.valueOf(rowId)});
        for (MessageDBListener listener : copyListeners()) {
            // update carries no data, so listeners have to read the table again to see the new
            // state.
            listener.update();
        }
    }
}
