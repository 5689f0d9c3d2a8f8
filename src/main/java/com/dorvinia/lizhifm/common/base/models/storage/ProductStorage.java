package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Products on sale, by product id, with the list they came in. Its table is made on first use.
 */
public class ProductStorage {

    public static final String TABLE = "products";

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
                            + "type INT, "
                            + "last_id INT8, "
                            + "data BLOB, "
                            + "update_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static ProductStorage instance;
    private final DatabaseWrapper db;

    public static synchronized ProductStorage getInstance() {
        if (instance == null) {
            instance = new ProductStorage(DatabaseWrapper.getInstance());
            instance.db.ensureTable(new Table());
        }
        return instance;
    }

    private ProductStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
