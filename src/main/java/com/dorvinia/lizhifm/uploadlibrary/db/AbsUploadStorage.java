package com.dorvinia.lizhifm.uploadlibrary.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one kind of upload record in one table. Every upload table starts with COLUMNS; a subclass
 * adds its own columns through putValues and readValues. Lookups by uploadId use the server's id;
 * writes of a record use its localId, the row id.
 */
public abstract class AbsUploadStorage<T extends BaseUpload> {

    /**
     * The columns every upload table holds, in the order of BaseUpload's fields.
     */
    public static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "upload_id INT8, "
            + "media_type INT, "
            + "type INT, "
            + "platform INT8, "
            + "priority INT, "
            + "upload_path TEXT, "
            + "size INT, "
            + "current_size INT, "
            + "upload_status INT, "
            + "create_time INT8, "
            + "timeout INT8, "
            + "upload_key TEXT, "
            + "token TEXT";

    /**
     * Names the table a storage keeps its records in.
     */
    public static class Config {
        String table;

        public Config setTable(String table) {
            this.table = table;
            return this;
        }
    }

    protected final DatabaseWrapper db;
    protected final String table;

    protected AbsUploadStorage(DatabaseWrapper db, Config config) {
        this.db = db;
        this.table = config.table;
    }

    /**
     * A new, empty record of this storage's kind.
     */
    protected abstract T newUpload();

    /**
     * Adds the subclass's own columns; the base columns are already in values.
     */
    protected void putValues(T upload, ContentValues values) {
    }

    /**
     * Adds the columns set only when a row is made, such as its owner.
     */
    protected void putInsertValues(T upload, ContentValues values) {
    }

    /**
     * Reads the subclass's own columns; the base fields are already read.
     */
    protected void readValues(Cursor cursor, T upload) {
    }

    /**
     * Stores the record as a new row and returns the row id, or -1. The record itself is left as
     * it is, so a record of another storage can be stored here as a copy; the caller sets localId
     * when the row is the record's own.
     */
    public long insertUpload(T upload) {
        return insert(upload, false);
    }

    /**
     * Writes the record over its row; false when no row has its localId. Columns that only an
     * insert sets keep their values.
     */
    public boolean updateUpload(T upload) {
        return db.update(table, toValues(upload, false), "_id = ?", new String[]{String.valueOf(upload.localId)}) > 0;
    }

    /**
     * Writes the record over its row, or makes the row again under the same localId when it is
     * gone; a record without a localId is inserted. Returns the row id, or -1.
     */
    public long saveUpload(T upload) {
        if (upload.localId > 0 && updateUpload(upload)) {
            return upload.localId;
        }
        long id = insert(upload, upload.localId > 0);
        if (id > 0) {
            upload.localId = id;
        }
        return id;
    }

    /**
     * The newest record with this upload id that has not finished; null when there is none.
     */
    public T getUpload(long uploadId) {
        return findUpload("upload_id = ? AND upload_status != ?",
                new String[]{String.valueOf(uploadId), String.valueOf(BaseUpload.STATUS_SUCCESS)});
    }

    /**
     * Removes every record with this upload id.
     */
    public int removeUpload(long uploadId) {
        return db.delete(table, "upload_id = ?", new String[]{String.valueOf(uploadId)});
    }

    public boolean deleteUpload(long localId) {
        return db.delete(table, "_id = ?", new String[]{String.valueOf(localId)}) > 0;
    }

    /**
     * The newest record that matches, or null.
     */
    protected T findUpload(String selection, String[] selectionArgs) {
        Cursor cursor = db.query(table, null, selection, selectionArgs, "_id DESC", "1");
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? fromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Every record that matches, oldest first.
     */
    protected List<T> findUploads(String selection, String[] selectionArgs) {
        List<T> uploads = new ArrayList<T>();
        Cursor cursor = db.query(table, null, selection, selectionArgs, "_id ASC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    uploads.add(fromCursor(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return uploads;
    }

    private long insert(T upload, boolean withId) {
        ContentValues values = toValues(upload, withId);
        putInsertValues(upload, values);
        return db.insert(table, null, values);
    }

    private ContentValues toValues(T upload, boolean withId) {
        ContentValues values = new ContentValues();
        if (withId) {
            values.put("_id", upload.localId);
        }
        values.put("upload_id", upload.uploadId);
        values.put("media_type", upload.mediaType);
        values.put("type", upload.type);
        values.put("platform", upload.platform);
        values.put("priority", upload.priority);
        values.put("upload_path", upload.uploadPath);
        values.put("size", upload.size);
        values.put("current_size", upload.currentSize);
        values.put("upload_status", upload.uploadStatus);
        values.put("create_time", upload.createTime);
        values.put("timeout", upload.timeout);
        values.put("upload_key", upload.key);
        values.put("token", upload.token);
        putValues(upload, values);
        return values;
    }

    private T fromCursor(Cursor cursor) {
        T upload = newUpload();
        upload.localId = cursor.getLong(cursor.getColumnIndex("_id"));
        upload.uploadId = cursor.getLong(cursor.getColumnIndex("upload_id"));
        upload.mediaType = cursor.getInt(cursor.getColumnIndex("media_type"));
        upload.type = cursor.getInt(cursor.getColumnIndex("type"));
        upload.platform = cursor.getLong(cursor.getColumnIndex("platform"));
        upload.priority = cursor.getInt(cursor.getColumnIndex("priority"));
        upload.uploadPath = cursor.getString(cursor.getColumnIndex("upload_path"));
        upload.size = cursor.getInt(cursor.getColumnIndex("size"));
        upload.currentSize = cursor.getInt(cursor.getColumnIndex("current_size"));
        upload.uploadStatus = cursor.getInt(cursor.getColumnIndex("upload_status"));
        upload.createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
        upload.timeout = cursor.getLong(cursor.getColumnIndex("timeout"));
        upload.key = cursor.getString(cursor.getColumnIndex("upload_key"));
        upload.token = cursor.getString(cursor.getColumnIndex("token"));
        readValues(cursor, upload);
        return upload;
    }
}
