/*
 * Keeps local voice upload records in the voice_uploads table, on top of the generic storage in
 * AbsUploadStorage. The base class owns the shared columns and the record handling. This subclass
 * adds name, label and contribution columns through newUpload, putValues and readValues, which the
 * base class calls. queryUpload looks records up by upload id, and resetUploading returns waiting
 * and running records to the not-started status.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.uploadlibrary.db.AbsUploadStorage;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

/**
 * Local records of the user's voice uploads; _id is the record's local id.
 */
public class VoiceUploadManager extends AbsUploadStorage<VoiceUpload> {

    public static final String TABLE = "voice_uploads";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // COLUMNS comes from the base class and is spliced in first, so the table has the base
            // columns plus the three added here.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + COLUMNS + ", "
                            + "name TEXT, "
                            + "label TEXT, "
                            + "is_contribution INT"
                            + ")",
                    "CREATE INDEX IF NOT EXISTS upload_id_index_on_voice_uploads ON voice_uploads ( upload_id )"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static VoiceUploadManager instance;

    public static synchronized VoiceUploadManager getInstance() {
        if (instance == null) {
            instance = new VoiceUploadManager(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private VoiceUploadManager(DatabaseWrapper db) {
        // The Config tells the base class which table this storage uses.
        super(db, new Config().setTable(TABLE));
    }

    @Override
    protected VoiceUpload newUpload() {
        return new VoiceUpload();
    }

    @Override
    protected void putValues(VoiceUpload upload, ContentValues values) {
        // These keys must match the column names in onCreate and in readValues.
        values.put("name", upload.name);
        values.put("label", upload.label);
        values.put("is_contribution", upload.isContrution);
    }

    @Override
    protected void readValues(Cursor cursor, VoiceUpload upload) {
        upload.name = cursor.getString(cursor.getColumnIndex("name"));
        upload.label = cursor.getString(cursor.getColumnIndex("label"));
        // The contribution value is held as an int, both in the bean and in the INT column.
        upload.isContrution = cursor.getInt(cursor.getColumnIndex("is_contribution"));
    }

    /**
     * The newest record with this upload id, finished or not; getUpload finds only unfinished
     * ones.
     */
    public VoiceUpload queryUpload(long uploadId) {
        // Delegates to the base class's findUpload, with the upload id as a bound argument.
        return findUpload("upload_id = ?", new String[]{String.valueOf(uploadId)});
    }

    /**
     * Stops every record that is waiting or running, so none shows as uploading once the queue
     * has been stopped; each can be started again.
     */
    public int resetUploading() {
        ContentValues values = new ContentValues();
        values.put("upload_status", BaseUpload.STATUS_NONE);
        // Returns what db.update reports. With one pending, one running and one finished record,
        // the first two become STATUS_NONE and the finished one is left unchanged.
        return db.update(TABLE, values, "upload_status IN (?, ?)",
                new String[]{String.valueOf(BaseUpload.STATUS_PENDING), String.valueOf(BaseUpload.STATUS_RUNNING)});
    }
}
