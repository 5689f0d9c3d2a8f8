/*
 * Stores friend-related messages of the session user in the friend_messages table, one row per
 * message tagged with the session user's id. The singleton makes sure the table exists when it is
 * created. addFriendMsg copies a FriendMessage into a row. insertAcceptedFriendMessage builds a
 * local acceptance message and stores it through that same path.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.db;

import android.content.ContentValues;

import com.dorvinia.lizhifm.common.base.models.bean.FriendMessage;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.IFriendMessageStorage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

/**
 * Friend requests, acceptances and deletions received by the session user. Its table is made on
 * first use.
 */
public class FriendMessageStorage implements IFriendMessageStorage {

    public static final String TABLE = "friend_messages";

    /**
     * Type of the row written when the session user accepts a friend request.
     */
    public static final int TYPE_ACCEPTED = 2;

    public static class TableBuilder implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // _id is the local row key, while msg_id is an ordinary column without a unique
            // constraint, so inserting the same message twice gives two rows.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "msg_id INT8, "
                            + "session_id INT8, "
                            + "sender_id INT8, "
                            + "type INT, "
                            + "content TEXT, "
                            + "time INT)"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // An upgrade only logs; the table is not altered or rebuilt.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static final FriendMessageStorage INSTANCE = new FriendMessageStorage();

    public static FriendMessageStorage getInstance() {
        return INSTANCE;
    }

    private final DatabaseWrapper db = DatabaseWrapper.getInstance();

    private FriendMessageStorage() {
        // Runs once, when the singleton is created, so the table exists before any insert.
        db.ensureTable(new TableBuilder());
    }

    @Override
    public void addFriendMsg(FriendMessage message) {
        ContentValues values = new ContentValues();
        values.put("msg_id", message.id);
        // The row is tagged with the session user at insert time, not with a user carried by the
        // message.
        values.put("session_id", SessionManager.getInstance().getUserId());
        values.put("sender_id", message.senderId);
        values.put("type", message.type);
        values.put("content", message.content);
        values.put("time", message.time);
        db.insert(TABLE, null, values);
    }

    /**
     * Records that the session user accepted the request of the given user.
     */
    public void insertAcceptedFriendMessage(long userId) {
        FriendMessage message = new FriendMessage();
        message.senderId = userId;
        message.type = TYPE_ACCEPTED;
        // Seconds since the epoch, cast to int; for example, 12,345,678 ms is stored as 12,345. No
        // id or content is set on this message.
        message.time = (int) (System.currentTimeMillis() / 1000);
        addFriendMsg(message);
    }
}
