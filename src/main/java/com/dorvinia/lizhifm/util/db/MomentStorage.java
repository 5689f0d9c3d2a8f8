/*
 * Writes moment messages into the moments table through a singleton over the shared
 * DatabaseWrapper. The first getInstance call builds the instance and ensures the table exists,
 * and later calls reuse it, so addMoment always writes into an existing table. Each message
 * becomes one row under its id, which is the table's primary key.
 */
package com.dorvinia.lizhifm.util.db;

import android.content.ContentValues;

import com.dorvinia.lizhifm.model.MomentMessage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Messages about the user's moments (0 comment, 1 like, 2 new moment), by message id. Its table is
 * made on first use.
 */
public class MomentStorage {

    public static final String TABLE = "moments";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "id INT8 PRIMARY KEY, "
                            + "session_id INT8, "
                            + "moment_id INT8, "
                            + "type INT, "
                            + "image TEXT, "
                            + "content TEXT, "
                            + "is_read INT, "
                            + "from_user_id INT8, "
                            + "time INT"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static MomentStorage instance;
    private final DatabaseWrapper db;

    /**
     * synchronized so that two threads calling first at the same time can't build two instances or
     * ensure the table twice.
     */
    public static synchronized MomentStorage getInstance() {
        if (instance == null) {
            instance = new MomentStorage(DatabaseWrapper.getInstance());
            // The table is ensured before the instance is returned, so a caller can write right
            // after getInstance.
            instance.db.ensureTable(new Table());
        }
        return instance;
    }

    /**
     * Private so that getInstance, which also ensures the table, is the only way to get an
     * instance.
     */
    private MomentStorage(DatabaseWrapper db) {
        this.db = db;
    }

    /**
     * Stores the message under its message id; a message that could not be read is skipped.
     */
    public void addMoment(MomentMessage moment) {
        if (moment == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("id", moment.id);
        values.put("session_id", moment.sessionId);
        values.put("moment_id", moment.momentId);
        values.put("type", moment.type);
        values.put("image", moment.image);
        values.put("content", moment.content);
        // The INT column holds the flag as 1 for read and 0 for unread.
        values.put("is_read", moment.isRead ? 1 : 0);
        // A message with no sender user is stored with from_user_id 0.
        values.put("from_user_id", moment.fromUser != null ? moment.fromUser.userId : 0);
        values.put("time", moment.time);
        // Written with replace rather than insert, keyed on the id primary key.
        db.replace(TABLE, null, values);
    }
}
