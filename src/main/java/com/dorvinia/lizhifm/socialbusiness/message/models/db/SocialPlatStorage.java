/*
 * Stores which third-party platforms each user has bound, one row per (user_id, platform), and
 * reads them back. addPlatProfiles replaces a user's whole set inside one transaction: it deletes
 * every row of the user, then writes one row per protobuf entry. getSocialPlatsByUserId turns the
 * user's rows back into SocialPlatform beans sorted by platform number. Rows are not tagged with a
 * session, so any logged-in user sees the same data for a given user id.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.social.SocialPlatform;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.ISocialPlatStorage;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Third-party platforms each user has bound, one row per user and platform.
 */
public class SocialPlatStorage implements ISocialPlatStorage {

    public static final String TABLE = "social_plats";

    public static class TableBuilder implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "user_id INT8, "
                            + "platform INT, "
                            + "name TEXT, "
                            + "PRIMARY KEY (user_id, platform))"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static final SocialPlatStorage INSTANCE = new SocialPlatStorage();

    public static SocialPlatStorage getInstance() {
        return INSTANCE;
    }

    private final DatabaseWrapper db = DatabaseWrapper.getInstance();

    /**
     * The returned list is never null; a user with no rows or a null cursor gives an empty list.
     */
    @Override
    public List<SocialPlatform> getSocialPlatsByUserId(long userId) {
        List<SocialPlatform> result = new ArrayList<>();
        // Ordered by platform, so platforms 3, 1, 2 stored in any order come back as 1, 2, 3.
        Cursor cursor = db.query(TABLE, new String[]{"platform", "name"}, "user_id = ?",
                new String[]{String.valueOf(userId)}, "platform");
        // Returns early without a try block because there is no cursor to close.
        if (cursor == null) {
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                SocialPlatform plat = new SocialPlatform();
                plat.userId = userId;
                plat.platform = cursor.getInt(0);
                plat.name = cursor.getString(1);
                result.add(plat);
            }
        } finally {
            // Closed in finally so a failing getInt or getString does not leave the cursor open.
            cursor.close();
        }
        return result;
    }

    /**
     * Replaces the user's bound platforms with the given list.
     */
    @Override
    public void addPlatProfiles(long userId, List<LZModelsPtlbuf.socialPlatform> socialPlatformList) {
        // The key returned here must be passed to setTransactionSuccessful and endTransaction so
        // they act on this transaction.
        int key = db.beginTransaction();
        try {
            // Deleting first makes the call a full replacement: platforms missing from the new
            // list disappear, and a null or empty list leaves the user with no rows.
            db.delete(TABLE, "user_id = ?", new String[]{String.valueOf(userId)});
            if (socialPlatformList != null) {
                for (LZModelsPtlbuf.socialPlatform plat : socialPlatformList) {
                    ContentValues values = new ContentValues();
                    values.put("user_id", userId);
                    values.put("platform", plat.getPlatform());
                    values.put("name", plat.getName());
                    // If the list names one platform twice, both entries target the same (user_id,
                    // platform) key, so only one row remains for it.
                    db.replace(TABLE, null, values);
                }
            }
            // Reached only when the delete and every replace returned without throwing;
            // endTransaction runs in either case.
            db.setTransactionSuccessful(key);
        } finally {
            db.endTransaction(key);
        }
    }
}
