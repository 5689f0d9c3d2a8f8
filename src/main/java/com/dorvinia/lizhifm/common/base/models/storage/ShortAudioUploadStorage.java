/*
 * Binds short audio uploads to AbsUploadStorage, which its Config points at the
 * short_audio_uploads table. The table is the base COLUMNS plus a duration column, which putValues
 * and readValues copy to and from a ShortAudioUpload. getInstance ensures the table when it first
 * builds the instance.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.upload.ShortAudioUpload;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.uploadlibrary.db.AbsUploadStorage;

/**
 * Local records of short audio uploads; _id is the record's local id. Its table is made on first
 * use.
 */
public class ShortAudioUploadStorage extends AbsUploadStorage<ShortAudioUpload> {

    public static final String TABLE = "short_audio_uploads";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // duration must keep the same name here and in putValues and readValues, where it is
            // looked up by name.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + COLUMNS + ", "
                            + "duration INT"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static ShortAudioUploadStorage instance;

    /**
     * ensureTable runs on the inherited db right after construction; the null check under the
     * class lock makes it run once.
     */
    public static synchronized ShortAudioUploadStorage getInstance() {
        if (instance == null) {
            instance = new ShortAudioUploadStorage(DatabaseWrapper.getInstance());
            instance.db.ensureTable(new Table());
        }
        return instance;
    }

    private ShortAudioUploadStorage(DatabaseWrapper db) {
        super(db, new Config().setTable(TABLE));
    }

    @Override
    protected ShortAudioUpload newUpload() {
        return new ShortAudioUpload();
    }

    @Override
    protected void putValues(ShortAudioUpload upload, ContentValues values) {
        values.put("duration", upload.duration);
    }

    @Override
    protected void readValues(Cursor cursor, ShortAudioUpload upload) {
        // A missing duration column would make getColumnIndex return -1, so the schema and this
        // name must change together.
        upload.duration = cursor.getInt(cursor.getColumnIndex("duration"));
    }
}
