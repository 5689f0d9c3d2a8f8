package com.dorvinia.lizhifm.util.db;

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
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static OrderMessageStorage instance;
    private final DatabaseWrapper db;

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
}
