package com.dorvinia.lizhifm.common.base.utils;

import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.storage.UsersRelationStorage;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

/**
 * Questions about a user asked from the signed-in user's side.
 */
public class StrUtils {

    /** Whether userId is the signed-in user. */
    public static boolean isMyself(long userId) {
        long me = SessionManager.getInstance().getUserId();
        return me != 0 && me == userId;
    }

    /** Whether the signed-in user follows userId (the follow bit of their stored relation). */
    public static boolean isSubscribed(long userId) {
        long me = SessionManager.getInstance().getUserId();
        if (me == 0 || userId == 0) {
            return false;
        }
        UsersRelationStorage.getInstance();
        Cursor cursor = DatabaseWrapper.getInstance().query(UsersRelationStorage.TABLE, new String[]{"flag"},
                "from_user_id = ? AND to_user_id = ?", new String[]{String.valueOf(me), String.valueOf(userId)}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst() && (cursor.getLong(0) & 1L) != 0;
        } finally {
            cursor.close();
        }
    }
}
