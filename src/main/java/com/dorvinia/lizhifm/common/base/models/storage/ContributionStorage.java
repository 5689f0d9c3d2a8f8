/*
 * Stores contribution rows keyed by upload id and reads back who made one. getInstance makes one
 * shared object and ensures the table before returning it, so getContribution can query on first
 * use. Rows are looked up by the primary key, so a query finds at most one.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.Contribution;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Programs contributed to other users' radios, by upload id. Its table is made on first use.
 */
public class ContributionStorage {

    public static final String TABLE = "contributions";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // upload_id is the primary key. user_id, voice_id, radio_id and data are stored beside
            // it, but only user_id is read back here.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "upload_id INT8 PRIMARY KEY, "
                            + "user_id INT8, "
                            + "voice_id INT8, "
                            + "radio_id INT8, "
                            + "data TEXT, "
                            + "create_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static ContributionStorage instance;
    private final DatabaseWrapper db;

    public static synchronized ContributionStorage getInstance() {
        if (instance == null) {
            instance = new ContributionStorage(DatabaseWrapper.getInstance());
            instance.db.ensureTable(new Table());
        }
        return instance;
    }

    private ContributionStorage(DatabaseWrapper db) {
        this.db = db;
    }

    /**
     * The contribution of this upload with its jockey (the stored user id), or null.
     */
    public Contribution getContribution(long uploadId) {
        // Only user_id is selected. The upload id in the result comes from the argument, not from
        // the row.
        Cursor cursor = db.query(TABLE, new String[]{"user_id"}, "upload_id = ?", new String[]{String.valueOf(uploadId)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Example: upload 42 with stored user_id 9 gives uploadId 42 and a fresh SimpleUser
            // whose userId is 9. Nothing else is filled in from the row.
            Contribution contribution = new Contribution();
            contribution.uploadId = uploadId;
            contribution.jockey = new SimpleUser();
            contribution.jockey.userId = cursor.getLong(0);
            return contribution;
        } finally {
            // Closing in finally releases the cursor on every path once it exists, including the
            // empty-result return.
            cursor.close();
        }
    }
}
