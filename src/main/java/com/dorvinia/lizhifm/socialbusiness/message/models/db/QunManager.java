/*
 * Declares the table of group chats known to this client and exposes a single shared instance
 * through getInstance. The nested TableBuilder gives the database layer the table name, its
 * creation SQL and an upgrade hook that only logs. No method in this file reads or writes rows.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.db;

import com.dorvinia.lizhifm.common.base.router.provider.social.db.IQunStorage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Group chats (qun) known to this client.
 */
public class QunManager implements IQunStorage {

    public static final String TABLE = "quns";

    public static class TableBuilder implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // qun_id alone is the primary key and there is no session_id column, so each group has
            // one row shared by every user who logs in on this device.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " (qun_id INT8 PRIMARY KEY, name TEXT, description TEXT, portrait TEXT, member_count INT)"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static final QunManager INSTANCE = new QunManager();

    public static QunManager getInstance() {
        return INSTANCE;
    }
}
