/*
 * Records group system messages for the session user and reads their texts back. save writes one
 * row per call, tagged with the current session user id and the local time of saving, and returns
 * the row id from db.insert. getContents reads only the content column for the current session
 * user, newest row first. Both methods read the session id when they run, so rows saved under one
 * login are not returned under another.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.social.msg.QunSystemMessage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Group system messages (invitations, removals, dissolutions) received by the session user.
 */
public class QunSystemMessageStorage {

    public static final String TABLE = "qun_system_messages";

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
                            + "session_id INT8, "
                            + "type INT, "
                            + "qun_id INT8, "
                            + "content TEXT, "
                            + "time INT8)"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static final QunSystemMessageStorage INSTANCE = new QunSystemMessageStorage();

    public static QunSystemMessageStorage getInstance() {
        return INSTANCE;
    }

    private final DatabaseWrapper db = DatabaseWrapper.getInstance();

    /**
     * Stores the message for the session user and returns its row id.
     */
    public long save(QunSystemMessage message) {
        ContentValues values = new ContentValues();
        values.put("session_id", SessionManager.getInstance().getUserId());
        values.put("type", message.type);
        // A message without a group is stored with qun_id 0 instead of failing on the missing
        // group.
        values.put("qun_id", message.qun != null ? message.qun.id : 0L);
        values.put("content", message.content);
        // The stored time is when this device saved the row, not a time carried by the message.
        values.put("time", System.currentTimeMillis());
        // _id is AUTOINCREMENT, so rows saved later always get larger ids, which getContents uses
        // for its ordering.
        return db.insert(TABLE, null, values);
    }

    /**
     * The texts of the session user's messages, newest first.
     */
    public List<String> getContents() {
        List<String> contents = new ArrayList<String>();
        // Ordering by _id DESC gives newest first because ids grow with each insert; for example
        // rows saved with ids 3, 4 and 5 come back as 5, 4, 3.
        Cursor cursor = db.query(TABLE, new String[]{"content"}, "session_id = ?",
                new String[]{String.valueOf(SessionManager.getInstance().getUserId())}, "_id DESC");
        // A null cursor yields an empty list, so callers never receive null.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                contents.add(cursor.getString(0));
            }
            cursor.close();
        }
        return contents;
    }
}
