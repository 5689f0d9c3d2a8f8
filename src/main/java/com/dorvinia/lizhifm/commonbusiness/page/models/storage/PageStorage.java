/*
 * Declares the pages table for the app's database wrapper and holds a lazily created singleton
 * bound to the wrapper's shared instance.
 */
package com.dorvinia.lizhifm.commonbusiness.page.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Pages the server describes in JSON, by page id.
 */
public class PageStorage {

    public static final String TABLE = "pages";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // page_id is the primary key, so there is at most one row per page id; IF NOT EXISTS
            // makes the statement harmless when the table is already there.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "page_id INT8 PRIMARY KEY, "
                            + "version INT, "
                            + "data TEXT, "
                            + "update_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // A database version change only logs here; the table's columns stay as they are.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static PageStorage instance;
    private final DatabaseWrapper db;

    /**
     * synchronized keeps two threads from both seeing null and each creating an instance.
     */
    public static synchronized PageStorage getInstance() {
        if (instance == null) {
            instance = new PageStorage(DatabaseWrapper.getInstance());
        }
        return instance;
    }

    private PageStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
