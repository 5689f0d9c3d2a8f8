/*
 * Stores media ads keyed by ad id and tells registered listeners when an ad is written or removed,
 * if the caller asks for it. getInstance builds the single store and makes sure its table exists.
 * addOrUpdateMediaAd and removeMediaAd then write rows and, when their notify flag is set, call
 * notifyChanged. That method passes the ad id to every listener in the shared set.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.db.StorageColumnListener;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Third-party media ads, by ad id, with the action each opens. Its table is made on first use.
 */
public class MediaBadgeStorage {

    public static final String TABLE = "media_badges";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // ad_id is the primary key, so each ad has one row. The badge text, action and request
            // data are all kept as TEXT.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "ad_id INT8 PRIMARY KEY, "
                            + "title TEXT, "
                            + "image_url TEXT, "
                            + "request_data TEXT, "
                            + "type INT, "
                            + "badge_text TEXT, "
                            + "action TEXT, "
                            + "update_time INT8"
                            + ")"
            };
        }

        /**
         * The schema is not migrated on a version step; the call only logs.
         */
        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static MediaBadgeStorage instance;
    private final DatabaseWrapper db;

    public static synchronized MediaBadgeStorage getInstance() {
        if (instance == null) {
            instance = new MediaBadgeStorage(DatabaseWrapper.getInstance());
            // Runs only on the call that creates the instance, still inside the class lock, so
            // later calls do not repeat the table check.
            instance.db.ensureTable(new Table());
        }
        return instance;
    }

    private MediaBadgeStorage(DatabaseWrapper db) {
        this.db = db;
    }

    /**
     * A copy-on-write set: notifyChanged loops over a snapshot, so a listener added during a
     * notification causes no concurrent modification error. Adding an equal listener twice keeps
     * just one entry.
     */
    private final CopyOnWriteArraySet<StorageColumnListener> listeners = new CopyOnWriteArraySet<StorageColumnListener>();

    /**
     * Listeners hear of the changes made with notify set.
     */
    public void addListener(StorageColumnListener listener) {
        // A listener is never removed here, so it stays in the set for the life of the store.
        listeners.add(listener);
    }

    private void notifyChanged(long adId) {
        for (StorageColumnListener listener : listeners) {
            // The id reaches listeners as decimal text; for example, ad 42 arrives as "42".
            listener.notify(String.valueOf(adId));
        }
    }

    public void addOrUpdateMediaAd(long adId, String title, String imageUrl, String requestData, int type, String badgeText, String action, boolean notify) {
        ContentValues values = new ContentValues();
        values.put("ad_id", adId);
        values.put("title", title);
        values.put("image_url", imageUrl);
        values.put("request_data", requestData);
        values.put("type", type);
        values.put("badge_text", badgeText);
        values.put("action", action);
        // The time is taken fresh on every call, so update_time records the latest write of this
        // ad.
        values.put("update_time", System.currentTimeMillis());
        db.replace(TABLE, null, values);
        // Listeners are told whenever notify is true, whether or not any field actually differs
        // from the stored row.
        if (notify) {
            notifyChanged(adId);
        }
    }

    public void removeMediaAd(long adId, boolean notify) {
        int removed = db.delete(TABLE, "ad_id = ?", new String[]{String.valueOf(adId)});
        // Listeners hear of a removal only when delete reports at least one row gone, so removing
        // an unknown id with notify set stays silent.
        if (notify && removed > 0) {
            notifyChanged(adId);
        }
    }
}
