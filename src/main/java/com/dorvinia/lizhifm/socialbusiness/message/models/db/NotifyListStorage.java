/*
 * Keeps the session user's system notifications in a table keyed by (session_id, msg_id) and tells
 * registered listeners about each one written. The single shared instance holds the database
 * handle and the listener list. addNotify stamps each row with the current session user id, writes
 * it with db.replace, and then passes the same SystemMessage object to every listener. Listeners
 * are registered and removed under a lock on the list, so registration can happen on any thread
 * while notifications go out.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.db;

import android.content.ContentValues;

import com.dorvinia.lizhifm.common.base.listeners.social.NotifyDBListener;
import com.dorvinia.lizhifm.common.base.models.bean.SystemMessage;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.INotifyListStorage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * System notifications of the session user, keyed by message id.
 */
public class NotifyListStorage implements INotifyListStorage {

    public static final String TABLE = "notify_lists";

    public static class TableBuilder implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "msg_id INT8, "
                            + "session_id INT8, "
                            + "type INT, "
                            + "content TEXT, "
                            + "is_notify INT, "
                            + "upload_id INT8, "
                            + "voice INT8, "
                            + "time INT, "
                            + "PRIMARY KEY (session_id, msg_id))"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    /**
     * Built eagerly when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final NotifyListStorage INSTANCE = new NotifyListStorage();

    public static NotifyListStorage getInstance() {
        return INSTANCE;
    }

    private final DatabaseWrapper db = DatabaseWrapper.getInstance();
    /**
     * Guarded by its own monitor in every method that touches it; it holds no null entries and no
     * duplicate entries, because addChangeListener checks for both.
     */
    private final List<NotifyDBListener> listeners = new ArrayList<>();

    @Override
    public void addChangeListener(NotifyDBListener listener) {
        // A listener already present, compared by equals, is not added again, so it is notified
        // once per write.
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void removeChangeListener(NotifyDBListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public void addNotify(SystemMessage message) {
        ContentValues values = new ContentValues();
        values.put("msg_id", message.id);
        // The session id is read at write time, so a row belongs to whoever is logged in when
        // addNotify runs, not to a value carried by the message.
        values.put("session_id", SessionManager.getInstance().getUserId());
        values.put("type", message.type);
        values.put("content", message.content);
        values.put("is_notify", message.isNotify ? 1 : 0);
        values.put("upload_id", message.uploadId);
        values.put("voice", message.voice);
        values.put("time", message.time);
        // The primary key is (session_id, msg_id), so a message id received again for the same
        // user targets the row already stored rather than adding a second one.
        db.replace(TABLE, null, values);
        // Listeners are copied under the lock and called outside it, so a listener may add or
        // remove listeners during its callback without changing the loop, and a slow listener does
        // not block registration.
        List<NotifyDBListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (NotifyDBListener listener : copy) {
            listener.add(message);
        }
    }
}
