/*
 * Keeps the session user's friends in the friends table, keyed by the pair of session user id and
 * friend id. Each method reads the session user id from SessionManager at call time, so the same
 * friend id maps to a separate row for each signed-in user. addFriend writes the pair,
 * removeRelation deletes it, and isFriendRelationWithSessionUser checks whether it exists.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.router.provider.social.db.IFriendStorage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

/**
 * Friend relations, one row per (session user, friend).
 */
public class FriendStorage implements IFriendStorage {

    public static final String TABLE = "friends";

    public static class TableBuilder implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // The composite primary key allows only one row per pair of session user and friend.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "session_id INT8, "
                            + "user_id INT8, "
                            + "PRIMARY KEY (session_id, user_id))"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static final FriendStorage INSTANCE = new FriendStorage();

    public static FriendStorage getInstance() {
        return INSTANCE;
    }

    private final DatabaseWrapper db = DatabaseWrapper.getInstance();

    @Override
    public void addFriend(long userId) {
        ContentValues values = new ContentValues();
        values.put("session_id", SessionManager.getInstance().getUserId());
        values.put("user_id", userId);
        // replace instead of insert, so adding an existing pair again overwrites it rather than
        // failing on the primary key.
        db.replace(TABLE, null, values);
    }

    @Override
    public void removeRelation(long userId) {
        db.delete(TABLE, "session_id = ? AND user_id = ?",
                new String[]{String.valueOf(SessionManager.getInstance().getUserId()), String.valueOf(userId)});
    }

    @Override
    public boolean isFriendRelationWithSessionUser(long userId) {
        // Only existence matters: moveToFirst is true when at least one row matches.
        Cursor cursor = db.query(TABLE, new String[]{"user_id"}, "session_id = ? AND user_id = ?",
                new String[]{String.valueOf(SessionManager.getInstance().getUserId()), String.valueOf(userId)}, null);
        // A null cursor counts as no relation.
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
