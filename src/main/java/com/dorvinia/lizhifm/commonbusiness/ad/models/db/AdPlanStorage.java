/*
 * Declares the schema of the ad_plans table through its BuildTable and keeps the DatabaseWrapper
 * it is given. The constructor only stores the wrapper and does not create the table.
 */
package com.dorvinia.lizhifm.commonbusiness.ad.models.db;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Ad plans by plan id, each with the time it runs.
 */
public class AdPlanStorage {

    public static final String TABLE = "ad_plans";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // plan_id is the primary key, so each plan has one row. The times are stored as 64-bit
            // integers and the plan body as text.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "plan_id INT8 PRIMARY KEY, "
                            + "ad_id INT8, "
                            + "start_time INT8, "
                            + "end_time INT8, "
                            + "data TEXT"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            // A version change is only logged: the schema is not altered and existing rows stay.
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private final DatabaseWrapper db;

    public AdPlanStorage(DatabaseWrapper db) {
        this.db = db;
    }
}
