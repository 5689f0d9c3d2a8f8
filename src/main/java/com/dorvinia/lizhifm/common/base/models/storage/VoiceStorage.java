/*
 * Stores voices by voice id. replaceVoice writes a Voice bean's id, jockey, name, duration,
 * creation time, and image and share addresses, stamping update_time; getVoice reads those same
 * columns back into a new Voice. The radio_id and data columns are neither written nor read here.
 * getInstance shares one instance on the app-wide DatabaseWrapper, while the public constructor
 * lets a caller build one on another wrapper.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Programs by program id.
 */
public class VoiceStorage {

    public static final String TABLE = "voices";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // voice_id is the primary key, so replaceVoice overwrites a stored voice instead of
            // adding a second row.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "voice_id INT8 PRIMARY KEY, "
                            + "radio_id INT8, "
                            + "jockey INT8, "
                            + "name TEXT, "
                            + "duration INT, "
                            + "create_time INT8, "
                            + "image_url TEXT, "
                            + "share_url TEXT, "
                            + "data TEXT, "
                            + "update_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static VoiceStorage instance;
    private final DatabaseWrapper db;

    public static synchronized VoiceStorage getInstance() {
        if (instance == null) {
            instance = new VoiceStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    public VoiceStorage(DatabaseWrapper db) {
        this.db = db;
    }

    /**
     * The stored voice of voiceId, or null when it is not stored.
     */
    public Voice getVoice(long voiceId) {
        // The projection order fixes the indexes used below: 0 is voice_id, 1 is jockey, 2 is
        // name, through 6 for share_url. Reordering either one means changing the other.
        Cursor cursor = db.query(TABLE, new String[]{"voice_id", "jockey", "name", "duration", "create_time", "image_url", "share_url"},
                "voice_id = ?", new String[]{String.valueOf(voiceId)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Voice voice = new Voice();
            voice.voiceId = cursor.getLong(0);
            voice.jockeyId = cursor.getLong(1);
            voice.name = cursor.getString(2);
            // NULL numeric columns come back as 0 and NULL text columns as null.
            voice.duration = cursor.getInt(3);
            voice.createTime = cursor.getLong(4);
            voice.imageUrl = cursor.getString(5);
            voice.shareUrl = cursor.getString(6);
            return voice;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores the voice under its id, in place of any stored one.
     */
    public void replaceVoice(Voice voice) {
        // A null voice is ignored, and nothing is written.
        if (voice == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("voice_id", voice.voiceId);
        // The bean's jockeyId is stored in the column named jockey.
        values.put("jockey", voice.jockeyId);
        values.put("name", voice.name);
        values.put("duration", voice.duration);
        values.put("create_time", voice.createTime);
        values.put("image_url", voice.imageUrl);
        values.put("share_url", voice.shareUrl);
        values.put("update_time", System.currentTimeMillis());
        // Columns not put here (radio_id, data) are not written by this call.
        db.replace(TABLE, null, values);
    }
}
