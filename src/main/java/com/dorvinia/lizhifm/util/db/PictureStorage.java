package com.dorvinia.lizhifm.util.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.Picture;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Pictures the user adds to the profile (type 1 photo, 2 portrait), each with its upload state;
 * _id is the picture's group id. Its table is made on first use.
 */
public class PictureStorage {

    public static final String TABLE = "pictures";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "uid INT8, "
                            + "file TEXT, "
                            + "type INT, "
                            + "state INT, "
                            + "photo_id INT8, "
                            + "create_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static PictureStorage instance;
    private final DatabaseWrapper db;

    public static synchronized PictureStorage getInstance() {
        if (instance == null) {
            instance = new PictureStorage(DatabaseWrapper.getInstance());
            instance.db.ensureTable(new Table());
        }
        return instance;
    }

    private PictureStorage(DatabaseWrapper db) {
        this.db = db;
    }

    /**
     * Adds the picture at file for uid and returns its group id.
     */
    public long addPicture(long uid, String file, int type) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("file", file);
        values.put("type", type);
        values.put("state", 0);
        values.put("create_time", System.currentTimeMillis());
        return db.insert(TABLE, null, values);
    }

    /**
     * The picture of this group id, its original and thumbnail both the stored file; null when
     * none is stored.
     */
    public Picture getPicture(long localId) {
        Cursor cursor = db.query(TABLE, new String[]{"file", "photo_id"}, "_id = ?", new String[]{String.valueOf(localId)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Picture picture = new Picture();
            picture.localId = localId;
            picture.listId = cursor.getLong(1);
            picture.photo = new Photo();
            picture.photo.original.file = cursor.getString(0);
            picture.photo.thumb.file = cursor.getString(0);
            return picture;
        } finally {
            cursor.close();
        }
    }

    /**
     * Writes the picture's original file and the given state to its row.
     */
    public void updatePicture(Picture picture, int state) {
        ContentValues values = new ContentValues();
        values.put("file", picture.photo != null ? picture.photo.original.file : null);
        values.put("state", state);
        db.update(TABLE, values, "_id = ?", new String[]{String.valueOf(picture.localId)});
    }
}
