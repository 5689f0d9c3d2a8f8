/*
 * Describes the voice_labels table: a program id, a label id and the label text, with the pair of
 * voice_id and label_id as primary key, so a program lists each label id at most once. An instance
 * is built by its caller around a wrapper the caller supplies.
 */
package com.dorvinia.lizhifm.util.db;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Labels of each program.
 */
public class VoiceLabelStorage {

    public static final String TABLE = "voice_labels";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "voice_id INT8, "
                            + "label_id INT8, "
                            + "label TEXT, "
                            + "PRIMARY KEY (voice_id, label_id)"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // Only logs the versions; the table's columns stay as they were.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private final DatabaseWrapper db;

    public VoiceLabelStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
