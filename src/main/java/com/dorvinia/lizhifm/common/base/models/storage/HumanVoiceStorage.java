/*
 * Keeps human voice upload records in their own table by extending the shared upload storage base
 * with two extra columns, voice_id and jockey. The base class provides the common columns through
 * COLUMNS and the lookup through findUpload. This class maps its two fields in putValues and
 * readValues and makes empty records in newUpload. One instance is built lazily over the database
 * wrapper.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.HumanVoiceUpload;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.uploadlibrary.db.AbsUploadStorage;

/**
 * Local records of human voice uploads; _id is the record's local id.
 */
public class HumanVoiceStorage extends AbsUploadStorage<HumanVoiceUpload> {

    public static final String TABLE = "human_voice_uploads";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // The base class's COLUMNS text opens the column list, and this table's two columns
            // are joined after it with a comma.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + COLUMNS + ", "
                            + "voice_id INT8, "
                            + "jockey INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static HumanVoiceStorage instance;

    /**
     * Synchronized, so racing first calls get the same store.
     */
    public static synchronized HumanVoiceStorage getInstance() {
        if (instance == null) {
            instance = new HumanVoiceStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private HumanVoiceStorage(DatabaseWrapper db) {
        // The Config tells the base class which table to use. No wrapper field is kept in this
        // class; the wrapper goes to the base.
        super(db, new Config().setTable(TABLE));
    }

    @Override
    protected HumanVoiceUpload newUpload() {
        return new HumanVoiceUpload();
    }

    @Override
    protected void putValues(HumanVoiceUpload upload, ContentValues values) {
        // Only the two extra fields are written here. Each key must match a column in onCreate and
        // a name read back in readValues.
        values.put("voice_id", upload.voiceId);
        values.put("jockey", upload.jockey);
    }

    @Override
    protected void readValues(Cursor cursor, HumanVoiceUpload upload) {
        // Columns are looked up by name, so their place in the row does not matter. A name that is
        // absent from the result makes getColumnIndex return -1.
        upload.voiceId = cursor.getLong(cursor.getColumnIndex("voice_id"));
        upload.jockey = cursor.getLong(cursor.getColumnIndex("jockey"));
    }

    /**
     * The newest record of the program with this id, finished or not.
     */
    public HumanVoiceUpload getUploadByVoiceId(long voiceId) {
        // The id is bound as its decimal text for the ? placeholder; for example, 123 becomes
        // "123".
        return findUpload("voice_id = ?", new String[]{String.valueOf(voiceId)});
    }
}
