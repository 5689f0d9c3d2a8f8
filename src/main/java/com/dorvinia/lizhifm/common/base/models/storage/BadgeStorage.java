/*
 * Stores badge ads one row per ad id and tells registered listeners when rows change. getInstance
 * makes one shared object and ensures the table first. addOrUpdateBadge and removeBadge write rows
 * and, when asked, pass the ad id to every listener. getAdvertisement reads a row back into an
 * Advertisement.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.ad.Advertisement;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.db.StorageColumnListener;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Third-party ads shown as badges, by ad id. Its table is made on first use.
 */
public class BadgeStorage {

    public static final String TABLE = "badges";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "ad_id INT8 PRIMARY KEY, "
                            + "title TEXT, "
                            + "image_url TEXT, "
                            + "request_data TEXT, "
                            + "badge_text TEXT, "
                            + "type INT, "
                            + "update_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static BadgeStorage instance;
    private final DatabaseWrapper db;

    public static synchronized BadgeStorage getInstance() {
        if (instance == null) {
            instance = new BadgeStorage(DatabaseWrapper.getInstance());
            instance.db.ensureTable(new Table());
        }
        return instance;
    }

    private BadgeStorage(DatabaseWrapper db) {
        this.db = db;
    }

    /**
     * Although declared after the constructor, this field is set before the constructor body runs.
     * A copy-on-write set lets notifyChanged walk a snapshot, so a listener added during a
     * notification does not break the loop. Adding an equal listener twice keeps one entry.
     */
    private final CopyOnWriteArraySet<StorageColumnListener> listeners = new CopyOnWriteArraySet<StorageColumnListener>();

    /**
     * Listeners hear of the changes made with notify set.
     */
    public void addListener(StorageColumnListener listener) {
        listeners.add(listener);
    }

    private void notifyChanged(long adId) {
        for (StorageColumnListener listener : listeners) {
            // Each listener gets the ad id as a decimal string; for example, 42 becomes 42 in
            // text.
            listener.notify(String.valueOf(adId));
        }
    }

    public void addOrUpdateBadge(long adId, String title, String imageUrl, String requestData, String badgeText, int type, boolean notify) {
        ContentValues values = new ContentValues();
        values.put("ad_id", adId);
        values.put("title", title);
        values.put("image_url", imageUrl);
        values.put("request_data", requestData);
        values.put("badge_text", badgeText);
        values.put("type", type);
        values.put("update_time", System.currentTimeMillis());
        // ad_id is the primary key, so at most one row exists per ad.
        db.replace(TABLE, null, values);
        // With notify set, listeners hear of every call, even one that writes the same values
        // again.
        if (notify) {
            notifyChanged(adId);
        }
    }

    public void removeBadge(long adId, boolean notify) {
        int removed = db.delete(TABLE, "ad_id = ?", new String[]{String.valueOf(adId)});
        // Listeners hear only when a row was really deleted. Removing an ad that is not stored
        // returns 0 and notifies no one.
        if (notify && removed > 0) {
            notifyChanged(adId);
        }
    }

    /**
     * The stored ad of adId, or null when it is not stored.
     */
    public Advertisement getAdvertisement(long adId) {
        // The column order in this projection fixes the indexes read below: 0 is ad_id through 5
        // for type. Adding or moving a column means shifting them. update_time is not read.
        Cursor cursor = db.query(TABLE, new String[]{"ad_id", "title", "image_url", "request_data", "badge_text", "type"},
                "ad_id = ?", new String[]{String.valueOf(adId)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Advertisement advertisement = new Advertisement();
            advertisement.mAdId = cursor.getLong(0);
            advertisement.mTitle = cursor.getString(1);
            advertisement.mImageUrl = cursor.getString(2);
            advertisement.mAdRequestData = cursor.getString(3);
            advertisement.mBadgeText = cursor.getString(4);
            advertisement.mType = cursor.getInt(5);
            return advertisement;
        } finally {
            cursor.close();
        }
    }
}
