package com.dorvinia.lizhifm.uploadlibrary.db;

import android.content.ContentValues;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.util.List;

/**
 * The upload library's queue of upload tasks; _id is the task's local id and session_id the user
 * the task belongs to, set when the task is stored.
 */
public class UploadStorage extends AbsUploadStorage<BaseUpload> {

    public static final String TABLE = "upload_tasks";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + COLUMNS + ", "
                            + "session_id INT8"
                            + ")",
                    "CREATE INDEX IF NOT EXISTS upload_id_index_on_upload_tasks ON upload_tasks ( upload_id )"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static UploadStorage instance;

    public static synchronized UploadStorage getInstance() {
        if (instance == null) {
            instance = new UploadStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    public UploadStorage(DatabaseWrapper db) {
        super(db, new Config().setTable(TABLE));
    }

    @Override
    protected BaseUpload newUpload() {
        return new BaseUpload();
    }

    /**
     * A task belongs to the user signed in when it is stored, 0 when nobody is.
     */
    @Override
    protected void putInsertValues(BaseUpload upload, ContentValues values) {
        SessionDBHelper session = SessionManager.getSessionDBHelper();
        values.put("session_id", session != null ? session.getSessionUid() : 0L);
    }

    /**
     * The task stored under this row id, the id insertUpload returned; the queue's tasks are
     * looked up by their own row, while the app's records are looked up by upload id.
     */
    @Override
    public BaseUpload getUpload(long localId) {
        return findUpload("_id = ?", new String[]{String.valueOf(localId)});
    }

    /**
     * The unfinished tasks of one user, in the order they were stored.
     */
    public List<BaseUpload> getUploads(long sessionId) {
        return findUploads("session_id = ? AND upload_status != ?",
                new String[]{String.valueOf(sessionId), String.valueOf(BaseUpload.STATUS_SUCCESS)});
    }

    /**
     * Drops the tasks that can't run again: finished ones, and those whose upload id the server no
     * longer accepts because its deadline has passed.
     */
    public int cleanUploads() {
        return db.delete(TABLE, "upload_status = ? OR (timeout > 0 AND timeout < ?)",
                new String[]{String.valueOf(BaseUpload.STATUS_SUCCESS), String.valueOf(System.currentTimeMillis())});
    }
}
