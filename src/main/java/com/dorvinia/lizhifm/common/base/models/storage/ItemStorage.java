/*
 * Declares the table of page items stored by id and lazily builds one shared store over the
 * database wrapper. Table gives its schema to table creation, and getInstance returns the same
 * object to every caller.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Page items by item id.
 */
public class ItemStorage {

    public static final String TABLE = "items";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // id is the sole key, so an item of any type has one row. type and data sit beside it,
            // with data held as TEXT.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "id INT8 PRIMARY KEY, "
                            + "type INT, "
                            + "data TEXT, "
                            + "update_time INT8"
                            + ")"
            };
        }

        /**
         * The version hook changes nothing in this table. It only logs both version numbers.
         */
        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static ItemStorage instance;
    private final DatabaseWrapper db;

    /**
     * Synchronized on the class so that a race on the first call creates just one store.
     */
    public static synchronized ItemStorage getInstance() {
        if (instance == null) {
            instance = new ItemStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private ItemStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
