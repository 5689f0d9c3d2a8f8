/*
 * Stores activity voice upload records in their own table on top of the upload storage base class.
 * Table gives the schema, and newUpload, putValues and readValues add this record type's two
 * fields to the base class's shared columns. addUpload and clear work on the rows directly.
 */
package com.dorvinia.lizhifm.util.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.model.upload.ActivityVoiceUpload;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.uploadlibrary.db.AbsUploadStorage;

/**
 * Local records of voice uploads made for activities (the voice test); _id is the record's local
 * id.
 */
public class ActivityVoiceUploadStorage extends AbsUploadStorage<ActivityVoiceUpload> {

    public static final String TABLE = "activity_voice_uploads";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // The shared COLUMNS text goes first, so the table holds the base columns followed by
            // activity_type and duration; IF NOT EXISTS makes this harmless on a database that
            // already has the table.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + COLUMNS + ", "
                            + "activity_type INT, "
                            + "duration INT"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // Only logs the version change; the table keeps the columns it was first created with.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    public ActivityVoiceUploadStorage(DatabaseWrapper db) {
        super(db, new Config().setTable(TABLE));
    }

    @Override
    protected ActivityVoiceUpload newUpload() {
        return new ActivityVoiceUpload();
    }

    @Override
    protected void putValues(ActivityVoiceUpload upload, ContentValues values) {
        // These keys must match the column names in onCreate and in readValues, or the two fields
        // are not stored or read back.
        values.put("activity_type", upload.activityType);
        values.put("duration", upload.duration);
    }

    @Override
    protected void readValues(Cursor cursor, ActivityVoiceUpload upload) {
        // A column name missing from the table makes getColumnIndex return -1, so keep these names
        // in step with onCreate.
        upload.activityType = cursor.getInt(cursor.getColumnIndex("activity_type"));
        upload.duration = cursor.getInt(cursor.getColumnIndex("duration"));
    }

    /**
     * Stores a new record and makes the row its own: the row id becomes its localId.
     */
    public long addUpload(ActivityVoiceUpload upload) {
        long id = insertUpload(upload);
        // An id of 0 or less leaves localId untouched, and the same id goes back to the caller so
        // it can tell the insert failed.
        if (id > 0) {
            upload.localId = id;
        }
        return id;
    }

    /**
     * Removes every activity voice record.
     */
    public void clear() {
        db.delete(TABLE, null, null);
    }
}
