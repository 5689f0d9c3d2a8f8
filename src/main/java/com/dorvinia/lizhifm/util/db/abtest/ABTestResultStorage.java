/*
 * Reads one A/B test's stored result from the ab_test_results table, keyed by test name. getResult
 * is static: it fetches the shared wrapper and calls ensureTable with Table on every call, then
 * looks up the row whose name matches and maps its two columns onto a new ABTestResult.
 */
package com.dorvinia.lizhifm.util.db.abtest;

import android.database.Cursor;

import com.dorvinia.lizhifm.model.publicer.ABTestResult;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * A/B test results by test name: the user's side and the test's configuration. Its table is made
 * on first use.
 */
public class ABTestResultStorage {

    public static final String TABLE = "ab_test_results";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // name is the primary key, so a lookup by name matches one row at most.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "name TEXT PRIMARY KEY, "
                            + "test_type INT, "
                            + "config TEXT"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    /**
     * The stored result of the named test, or null.
     */
    public static ABTestResult getResult(String name) {
        DatabaseWrapper db = DatabaseWrapper.getInstance();
        db.ensureTable(new Table());
        Cursor cursor = db.query(TABLE, new String[]{"test_type", "config"}, "name = ?", new String[]{name}, null);
        // Null both when the query yields no cursor and, below, when no row has this name.
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ABTestResult result = new ABTestResult();
            // Column 0 is test_type and column 1 is config, in the projection's order; the type
            // goes into the result's anchor part and the text into its config part.
            result.mTestAnchor.testType = cursor.getInt(0);
            result.mTestConfig.config = cursor.getString(1);
            return result;
        } finally {
            cursor.close();
        }
    }
}
