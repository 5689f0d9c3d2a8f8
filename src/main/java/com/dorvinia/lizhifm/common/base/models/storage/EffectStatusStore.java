package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.live.AnimEffect;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of each animation effect pack the server lists: 0 waiting, 1 downloading, 2 done.
 */
public class EffectStatusStore {

    public static final String TABLE = "effect_status";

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
                            + "status INT, "
                            + "update_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static EffectStatusStore instance;
    private final DatabaseWrapper db;

    public static synchronized EffectStatusStore getInstance() {
        if (instance == null) {
            instance = new EffectStatusStore(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private EffectStatusStore(DatabaseWrapper db) {
        this.db = db;
    }

    /**
     * Applies the server's change list: each id in incs is new or changed and waits to be
     * downloaded again; each id in decs is gone.
     */
    public void updateEffects(List<Long> incs, List<Long> decs) {
        if (incs != null) {
            long now = System.currentTimeMillis();
            for (Long effectId : incs) {
                ContentValues values = new ContentValues();
                values.put("effect_id", effectId);
                values.put("status", 0);
                values.put("update_time", now);
                db.replace(TABLE, null, values);
            }
        }
        if (decs != null) {
            for (Long effectId : decs) {
                db.delete(TABLE, "effect_id = ?", new String[]{String.valueOf(effectId)});
            }
        }
    }

    /**
     * Effects left downloading when the app stopped go back to waiting, so they are fetched again.
     */
    public void reset() {
        ContentValues values = new ContentValues();
        values.put("status", 0);
        db.update(TABLE, values, "status = ?", new String[]{"1"});
    }

    /**
     * The packs waiting to be downloaded (status 0), oldest change first; the server's list names
     * only their ids.
     */
    public List<AnimEffect> getEffectList() {
        List<AnimEffect> effects = new ArrayList<>();
        Cursor cursor = db.query(TABLE, new String[]{"effect_id"}, "status = ?", new String[]{"0"}, "update_time");
        if (cursor == null) {
            return effects;
        }
        try {
            while (cursor.moveToNext()) {
                AnimEffect effect = new AnimEffect();
                effect.effectId = cursor.getLong(0);
                effects.add(effect);
            }
        } finally {
            cursor.close();
        }
        return effects;
    }
}
