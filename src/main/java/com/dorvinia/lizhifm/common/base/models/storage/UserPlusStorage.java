package com.dorvinia.lizhifm.common.base.models.storage;

import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Full profiles of users, by user id. Its table is made on first use.
 */
public class UserPlusStorage {

    public static final String TABLE = "user_plus";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "user_id INT8 PRIMARY KEY, "
                            + "data BLOB, "
                            + "update_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static UserPlusStorage instance;
    private final DatabaseWrapper db;

    public static synchronized UserPlusStorage getInstance() {
        if (instance == null) {
            instance = new UserPlusStorage(DatabaseWrapper.getInstance());
            instance.db.ensureTable(new Table());
        }
        return instance;
    }

    private UserPlusStorage(DatabaseWrapper db) {
        this.db = db;
    }

    /**
     * The profile stored for a user (its data is an LZModelsPtlbuf.userPlus), or null.
     */
    public UserPlus getUserPlus(long userId) {
        Cursor cursor = db.query(TABLE, new String[]{"data"}, "user_id = ?", new String[]{String.valueOf(userId)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            LZModelsPtlbuf.userPlus stored = LZModelsPtlbuf.userPlus.parseFrom(cursor.getBlob(0));
            UserPlus userPlus = new UserPlus();
            userPlus.user.userId = stored.getUser().getId();
            userPlus.user.name = stored.getUser().getName();
            userPlus.user.gender = stored.getUser().getGender();
            return userPlus;
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        } finally {
            cursor.close();
        }
    }
}
