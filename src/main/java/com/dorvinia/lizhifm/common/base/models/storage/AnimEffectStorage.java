/*
 * Records how far each animation effect's download has got, one row per effect id, and answers
 * whether an effect is recorded. getInstance makes one shared object and ensures the table before
 * returning it, so setDownloadStatus and getAnimEffect work on the first instance. The same object
 * also serves callers through IAnimEffectStorage.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.live.AnimEffect;
import com.dorvinia.lizhifm.common.base.router.provider.host.db.IAnimEffectStorage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Animation effects and how far each has been downloaded (1 downloading, 2 done, 3 failed, 4
 * unpacked). Its table is made on first use.
 */
public class AnimEffectStorage implements IAnimEffectStorage {

    public static final String TABLE = "anim_effects";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "effect_id INT8 PRIMARY KEY, "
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

    private static AnimEffectStorage instance;
    private final DatabaseWrapper db;

    public static synchronized AnimEffectStorage getInstance() {
        if (instance == null) {
            instance = new AnimEffectStorage(DatabaseWrapper.getInstance());
            instance.db.ensureTable(new Table());
        }
        return instance;
    }

    private AnimEffectStorage(DatabaseWrapper db) {
        this.db = db;
    }

    /**
     * Tries an update first and inserts only when the update touched no row. Example: setting
     * effect 7 to status 2 with no row yet makes update return 0, so effect_id 7 is added and a
     * new row (7, 2, now) is inserted. A second call with status 3 updates that row and inserts
     * nothing.
     */
    public void setDownloadStatus(long effectId, int status) {
        ContentValues values = new ContentValues();
        values.put("download_status", status);
        values.put("update_time", System.currentTimeMillis());
        if (db.update(TABLE, values, "effect_id = ?", new String[]{String.valueOf(effectId)}) == 0) {
            // effect_id is added only on the insert path, so the update never rewrites the key.
            values.put("effect_id", effectId);
            db.insert(TABLE, null, values);
        }
    }

    /**
     * The effect recorded under id, or null when none is.
     */
    @Override
    public AnimEffect getAnimEffect(long id) {
        // Only effect_id is selected, so the returned object carries just its id. The stored
        // download_status is not read.
        Cursor cursor = db.rawQuery("SELECT effect_id FROM " + TABLE + " WHERE effect_id = ?", new String[]{String.valueOf(id)});
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            AnimEffect effect = new AnimEffect();
            effect.effectId = cursor.getLong(0);
            return effect;
        } finally {
            cursor.close();
        }
    }
}
