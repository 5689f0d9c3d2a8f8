/*
 * Keeps messages about orders in one table and hands back the latest one for an order. getInstance
 * builds the single storage on the shared database wrapper and calls ensureTable with Table on
 * that first call, so every later caller gets a storage whose table set-up has already run.
 * addOrderMessage writes a row stamped with the current time, and getOrderMessage reads rows back
 * by order id, newest stamp first.
 */
package com.dorvinia.lizhifm.util.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.model.OrderMessage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Payment messages, by message id, with the order each is about. Its table is made on first use.
 */
public class OrderMessageStorage {

    public static final String TABLE = "order_messages";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // The second statement indexes order_id, the column getOrderMessage filters on; both
            // statements use IF NOT EXISTS, so running them on a database that already has them
            // changes nothing.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "id INT8 PRIMARY KEY, "
                            + "order_id INT8, "
                            + "type INT, "
                            + "status INT, "
                            + "content TEXT, "
                            + "create_time INT8"
                            + ")",
                    "CREATE INDEX IF NOT EXISTS order_id_index_on_order_messages ON order_messages ( order_id )"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // Only logs the versions; nothing here alters the table's columns.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static OrderMessageStorage instance;
    private final DatabaseWrapper db;

    /**
     * Synchronized so two threads calling first at once cannot build two storages or run the table
     * set-up twice.
     */
    public static synchronized OrderMessageStorage getInstance() {
        if (instance == null) {
            instance = new OrderMessageStorage(DatabaseWrapper.getInstance());
            instance.db.ensureTable(new Table());
        }
        return instance;
    }

    private OrderMessageStorage(DatabaseWrapper db) {
        this.db = db;
    }

    /**
     * The stored message about this order, or null when none is stored.
     */
    public OrderMessage getOrderMessage(long orderId) {
        // Sorts this order's rows by create_time, newest first, and takes one: for two messages of
        // order 7 stored at times 100 and 200, the one stored at 200 comes back.
        Cursor cursor = db.query(TABLE, new String[]{"id", "type", "status", "content"},
                "order_id = ?", new String[]{String.valueOf(orderId)}, "create_time DESC", "1");
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Columns are read by their position in the projection above (0 id, 1 type, 2 status,
            // 3 content), so changing the projection means changing these indexes.
            OrderMessage message = new OrderMessage();
            message.id = cursor.getLong(0);
            message.type = cursor.getInt(1);
            message.order.id = orderId;
            message.order.status = cursor.getInt(2);
            message.content = cursor.getString(3);
            return message;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores the message under its message id, with its order's id and status.
     */
    public void addOrderMessage(OrderMessage message) {
        ContentValues values = new ContentValues();
        // id is the table's primary key, so at most one row exists per message id.
        values.put("id", message.id);
        values.put("order_id", message.order.id);
        values.put("type", message.type);
        values.put("status", message.order.status);
        values.put("content", message.content);
        // The stamp is the moment of storing, not of the message itself, so the newest message for
        // getOrderMessage is the most recently stored one.
        values.put("create_time", System.currentTimeMillis());
        db.replace(TABLE, null, values);
    }
}
