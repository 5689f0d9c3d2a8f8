/*
 * Keeps preloaded splash ads in an SQLite table, one row per splash id. The ad's text fields go to
 * data as JSON, and both download states are packed into download_status. toValues and read are
 * the only converters between a row and a SplashAdPreloadData, so every write here restamps
 * update_time. update merges server content with local download progress. updateImageState and
 * updateVideoState read a row with get and write it back whole.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.SplashAdPreloadData;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Preloaded splash ads by splash id.
 */
public class SplashAdStorage {

    public static final String TABLE = "splash_ads";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "splash_id INT8 PRIMARY KEY, "
                            + "data TEXT, "
                            + "start_time INT8, "
                            + "end_time INT8, "
                            + "download_status INT, "
                            + "update_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static SplashAdStorage instance;
    private final DatabaseWrapper db;

    public static synchronized SplashAdStorage getInstance() {
        if (instance == null) {
            instance = new SplashAdStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private SplashAdStorage(DatabaseWrapper db) {
        this.db = db;
    }

    /**
     * Every stored ad, oldest first; empty when none.
     */
    public List<SplashAdPreloadData> getAll() {
        List<SplashAdPreloadData> list = new ArrayList<>();
        // The last argument names update_time as the sort column; every replace restamps it, so an
        // ad whose state was just changed moves to the end of the list.
        Cursor cursor = db.query(TABLE, null, null, null, "update_time");
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The stored ad of splashId, or null.
     */
    public SplashAdPreloadData get(long splashId) {
        Cursor cursor = db.query(TABLE, null, "splash_id = ?", new String[]{String.valueOf(splashId)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Null entries are skipped; an existing splash id is overwritten whole, download states
     * included, by the new object's values.
     */
    public void insert(List<SplashAdPreloadData> ads) {
        for (SplashAdPreloadData ad : ads) {
            if (ad != null) {
                db.replace(TABLE, null, toValues(ad));
            }
        }
    }

    /**
     * Takes the server's content into the stored ad. A changed image or video URL must be fetched
     * again, so its state goes back to 0.
     */
    public void update(SplashAdPreloadData local, LZModelsPtlbuf.splashAdPreloadData remote) {
        // Example: stored imageUrl a.jpg with imageState 2; if remote still names a.jpg the 2 is
        // kept, and if it names b.jpg the state becomes 0. Two null URLs count as equal, so the
        // state is kept.
        SplashAdPreloadData data = new SplashAdPreloadData(remote);
        data.imageState = equal(local.imageUrl, data.imageUrl) ? local.imageState : 0;
        data.videoState = equal(local.videoUrl, data.videoUrl) ? local.videoState : 0;
        db.replace(TABLE, null, toValues(data));
    }

    public void delete(long splashId) {
        db.delete(TABLE, "splash_id = ?", new String[]{String.valueOf(splashId)});
    }

    /**
     * Does nothing when no row exists for splashId; otherwise the whole row is rewritten from the
     * object read, which also refreshes update_time.
     */
    public void updateImageState(long splashId, int state) {
        SplashAdPreloadData data = get(splashId);
        if (data != null) {
            data.imageState = state;
            db.replace(TABLE, null, toValues(data));
        }
    }

    /**
     * Same read-then-replace as updateImageState, changing only videoState.
     */
    public void updateVideoState(long splashId, int state) {
        SplashAdPreloadData data = get(splashId);
        if (data != null) {
            data.videoState = state;
            db.replace(TABLE, null, toValues(data));
        }
    }

    /**
     * The ad's content goes to data as JSON; download_status holds the image state in its high
     * four bits and the video state in its low four bits.
     */
    private static ContentValues toValues(SplashAdPreloadData ad) {
        ContentValues values = new ContentValues();
        values.put("splash_id", ad.splashId);
        JSONObject json = new JSONObject();
        try {
            // A null field is left out of the JSON, because put removes the key for a null value;
            // read's optString fallback turns the missing key back into null.
            json.put("imageUrl", ad.imageUrl);
            json.put("videoUrl", ad.videoUrl);
            json.put("action", ad.action);
            json.put("badgeText", ad.badgeText);
            json.put("title", ad.title);
            json.put("splashAdType", ad.splashAdType);
            // put throws JSONException here only for a NaN or infinite number, and videoAspect is
            // put last, so such a value loses just the aspect while the other fields stay in json.
            json.put("videoAspect", (double) ad.videoAspect);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        values.put("data", json.toString());
        // videoState must stay within 0 to 15 and imageState must not be negative for read to
        // split them back; for example, image 2 and video 1 pack to 0x21 = 33.
        values.put("download_status", (ad.imageState << 4) | ad.videoState);
        values.put("update_time", System.currentTimeMillis());
        return values;
    }

    private static SplashAdPreloadData read(Cursor cursor) {
        SplashAdPreloadData ad = new SplashAdPreloadData();
        ad.splashId = cursor.getLong(cursor.getColumnIndex("splash_id"));
        int status = cursor.getInt(cursor.getColumnIndex("download_status"));
        // Reverses the packing in toValues: 33 >> 4 gives 2 and 33 & 0xf gives 1.
        ad.imageState = status >> 4;
        ad.videoState = status & 0xf;
        // A null or malformed data string is caught and logged; the id and both states are already
        // set, and the text fields keep what the no-argument constructor gave them.
        try {
            JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndex("data")));
            ad.imageUrl = json.optString("imageUrl", null);
            ad.videoUrl = json.optString("videoUrl", null);
            ad.action = json.optString("action", null);
            ad.badgeText = json.optString("badgeText", null);
            ad.title = json.optString("title", null);
            // optInt falls back to 0 when the key is missing.
            ad.splashAdType = json.optInt("splashAdType");
            ad.videoAspect = (float) json.optDouble("videoAspect", 0);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return ad;
    }

    /**
     * Null-safe equality for the URL comparisons in update.
     */
    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
