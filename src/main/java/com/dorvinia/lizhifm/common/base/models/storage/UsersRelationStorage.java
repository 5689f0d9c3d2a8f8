/*
 * Stores directed relations between two users, one row per (from, to) pair, with a flag and a mask
 * held as 64-bit values. Protocol relation messages (addRelations) and UsersRelation beans
 * (saveRelation) both replace rows by that pair and stamp update_time. getRelation reads one pair
 * back as a bean. getInstance makes the single instance on the shared DatabaseWrapper and ensures
 * the table once.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.UsersRelation;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

import java.util.List;

/**
 * Relations between two users as flag bits (bit 1: follows). Its table is made on first use.
 */
public class UsersRelationStorage {

    public static final String TABLE = "users_relations";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // The composite primary key makes (A, B) and (B, A) separate rows, so each direction
            // is stored on its own, and a replace for an existing pair overwrites it.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "from_user_id INT8, "
                            + "to_user_id INT8, "
                            + "flag INT8, "
                            + "mask INT8, "
                            + "update_time INT8, "
                            + "PRIMARY KEY (from_user_id, to_user_id)"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static UsersRelationStorage instance;
    private final DatabaseWrapper db;

    public static synchronized UsersRelationStorage getInstance() {
        if (instance == null) {
            instance = new UsersRelationStorage(DatabaseWrapper.getInstance());
            instance.db.ensureTable(new Table());
        }
        return instance;
    }

    private UsersRelationStorage(DatabaseWrapper db) {
        this.db = db;
    }

    /**
     * Stores or replaces the relation of each (from, to) pair.
     */
    public void addRelations(List<LZModelsPtlbuf.userRelation> relations) {
        // relations must not be null; an empty list writes nothing.
        for (LZModelsPtlbuf.userRelation relation : relations) {
            // Null entries are skipped. Unset fields of a message are stored as their protobuf
            // defaults, because there is no has-check here.
            if (relation == null) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("from_user_id", relation.getFromUserId());
            values.put("to_user_id", relation.getToUserId());
            values.put("flag", relation.getFlag());
            values.put("mask", relation.getMask());
            values.put("update_time", System.currentTimeMillis());
            // Each relation is a separate replace, so when the list holds the same pair twice, the
            // later entry wins.
            db.replace(TABLE, null, values);
        }
    }

    /**
     * Stores or replaces one relation.
     */
    public void saveRelation(UsersRelation relation) {
        // relation must not be null.
        ContentValues values = new ContentValues();
        values.put("from_user_id", relation.fromUserId);
        values.put("to_user_id", relation.toUserId);
        values.put("flag", relation.flag);
        values.put("mask", relation.mask);
        values.put("update_time", System.currentTimeMillis());
        db.replace(TABLE, null, values);
    }

    /**
     * The stored relation of from to to, or null.
     */
    public UsersRelation getRelation(long fromUserId, long toUserId) {
        // Both ids are bound in order, so getRelation(A, B) does not find a row saved as (B, A).
        Cursor cursor = db.query(TABLE, new String[]{"flag", "mask"}, "from_user_id = ? AND to_user_id = ?",
                new String[]{String.valueOf(fromUserId), String.valueOf(toUserId)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            UsersRelation relation = new UsersRelation();
            relation.fromUserId = fromUserId;
            relation.toUserId = toUserId;
            // The ids are not read back; the arguments are copied into the bean because the query
            // matched on them.
            relation.flag = cursor.getLong(0);
            relation.mask = cursor.getLong(1);
            return relation;
        } finally {
            cursor.close();
        }
    }
}
