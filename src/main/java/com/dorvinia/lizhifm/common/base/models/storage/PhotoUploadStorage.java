/*
 * Binds photo uploads to the generic upload storage of AbsUploadStorage, which its Config points
 * at the photo_uploads table. The table holds the base COLUMNS followed by four photo columns.
 * putValues and readValues move just those four between a PhotoUpload and a row, and newUpload
 * supplies the PhotoUpload type for this storage.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.uploadlibrary.db.AbsUploadStorage;

/**
 * Local records of photo uploads; _id is the record's local id.
 */
public class PhotoUploadStorage extends AbsUploadStorage<PhotoUpload> {

    public static final String TABLE = "photo_uploads";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // The four names added after COLUMNS must match the keys in putValues and readValues;
            // a renamed column makes getColumnIndex return -1 in readValues.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + COLUMNS + ", "
                            + "photo_group_id INT8, "
                            + "width INT, "
                            + "height INT, "
                            + "format TEXT"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static PhotoUploadStorage instance;

    /**
     * Synchronized lazy creation keeps a single instance; the constructor hands the table name to
     * the base class through Config.
     */
    public static synchronized PhotoUploadStorage getInstance() {
        if (instance == null) {
            instance = new PhotoUploadStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private PhotoUploadStorage(DatabaseWrapper db) {
        super(db, new Config().setTable(TABLE));
    }

    @Override
    protected PhotoUpload newUpload() {
        return new PhotoUpload();
    }

    @Override
    protected void putValues(PhotoUpload upload, ContentValues values) {
        values.put("photo_group_id", upload.photoGroupId);
        values.put("width", upload.width);
        values.put("height", upload.height);
        values.put("format", upload.format);
    }

    @Override
    protected void readValues(Cursor cursor, PhotoUpload upload) {
        // Columns are looked up by name, so their position in the table does not matter.
        upload.photoGroupId = cursor.getLong(cursor.getColumnIndex("photo_group_id"));
        upload.width = cursor.getInt(cursor.getColumnIndex("width"));
        upload.height = cursor.getInt(cursor.getColumnIndex("height"));
        upload.format = cursor.getString(cursor.getColumnIndex("format"));
    }
}
