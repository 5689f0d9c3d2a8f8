/*
 * Stores comments and likes on the session user's programs, one row per (session_id, msg_id,
 * kind), and signals registered listeners after each write. The shared instance owns the database
 * handle and a locked listener list. addProgramMessage builds a row from a GeneralCommentMessage,
 * tags it with the current session user id, writes it with db.replace, and then calls
 * onMessageDataChanged on a snapshot of the listeners. Unlike the notification store, listeners
 * get no message, only a signal to reload.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.db;

import android.content.ContentValues;

import com.dorvinia.lizhifm.common.base.listeners.social.ProgramMessageDBListener;
import com.dorvinia.lizhifm.common.base.models.bean.GeneralCommentMessage;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.IProgramMessageStorage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments and likes on the session user's programs, keyed by message id and kind.
 */
public class ProgramMessageStorage implements IProgramMessageStorage {

    public static final String TABLE = "program_messages";

    public static class TableBuilder implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // kind is part of the key, so the same msg_id can be stored once per kind; for example
            // msg_id 7 with kind 1 and with kind 2 are two rows.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "msg_id INT8, "
                            + "session_id INT8, "
                            + "kind INT, "
                            + "sender_id INT8, "
                            + "content TEXT, "
                            + "origin_content TEXT, "
                            + "notify INT, "
                            + "time INT, "
                            + "PRIMARY KEY (session_id, msg_id, kind))"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static final ProgramMessageStorage INSTANCE = new ProgramMessageStorage();

    public static ProgramMessageStorage getInstance() {
        return INSTANCE;
    }

    private final DatabaseWrapper db = DatabaseWrapper.getInstance();
    /**
     * Only touched inside synchronized (listeners); null and duplicate listeners are rejected when
     * added.
     */
    private final List<ProgramMessageDBListener> listeners = new ArrayList<>();

    @Override
    public void addChangeListener(ProgramMessageDBListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void removeChangeListener(ProgramMessageDBListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public void addProgramMessage(GeneralCommentMessage message) {
        ContentValues values = new ContentValues();
        values.put("msg_id", message.id);
        // The row is tagged with whoever is logged in when this runs, which is what later queries
        // by session_id rely on.
        values.put("session_id", SessionManager.getInstance().getUserId());
        values.put("kind", message.kind);
        values.put("sender_id", message.senderId);
        values.put("content", message.content);
        values.put("origin_content", message.originContent);
        // The boolean is stored as 1 or 0 because the column is declared INT.
        values.put("notify", message.notify ? 1 : 0);
        values.put("time", message.time);
        // A message with the same session, id and kind as a stored one is written against the
        // existing primary key instead of adding a row.
        db.replace(TABLE, null, values);
        // Snapshot taken under the lock and iterated outside it, so callbacks can add or remove
        // listeners without disturbing this loop.
        List<ProgramMessageDBListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (ProgramMessageDBListener listener : copy) {
            // Called once per write with no arguments, so listeners must query the table
            // themselves to see what changed.
            listener.onMessageDataChanged();
        }
    }
}
