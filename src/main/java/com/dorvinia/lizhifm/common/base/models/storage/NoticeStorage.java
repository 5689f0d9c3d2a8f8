/*
 * Declares the system notice table, keyed by notice id. The store object takes its database
 * wrapper from the caller instead of sharing a single instance.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * System notices by notice id.
 */
public class NoticeStorage {

    public static final String TABLE = "notices";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // id is the primary key, so a notice appears once. read_state is an INT column stored
            // beside the content.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "id INT8 PRIMARY KEY, "
                            + "type INT, "
                            + "content TEXT, "
                            + "read_state INT, "
                            + "create_time INT8"
                            + ")"
            };
        }

        /**
         * A version change only logs here.
         */
        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private final DatabaseWrapper db;

    /**
     * The constructor is public, so each caller builds its own store over whichever wrapper it
     * passes in.
     */
    public NoticeStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
