/*
 * Holds the two A/B test tables, each behind a lazily built, process-wide storage. Both storages
 * define their table through TestTable, which differs only in table name and value column type,
 * and both run ensureTable in their constructor, so table set-up happens once, when a getter first
 * builds its storage. Each save empties its table and then writes one row per list item, so after
 * a save the table reflects only that list.
 */
package com.dorvinia.lizhifm.util.db.storage;

import android.content.ContentValues;

import com.dorvinia.lizhifm.common.base.models.bean.TestAnchor;
import com.dorvinia.lizhifm.model.publicer.TestConfig;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

import java.util.List;

/**
 * The A/B test stores: the tests the user is in (anchors) and their configs, each a table that
 * a save replaces whole. Tables are made on first use.
 */
public class StorageFactory {

    private static TestAnchorStorage testAnchorStorage;
    private static TestConfigStorage testConfigStorage;

    /**
     * Synchronized so concurrent first calls cannot build two storages.
     */
    public static synchronized TestAnchorStorage getTestAnchorStorage() {
        if (testAnchorStorage == null) {
            testAnchorStorage = new TestAnchorStorage();
        }
        return testAnchorStorage;
    }

    public static synchronized TestConfigStorage getTestConfigStorage() {
        if (testConfigStorage == null) {
            testConfigStorage = new TestConfigStorage();
        }
        return testConfigStorage;
    }

    /** A table of (test_id, value) rows. */
    private static class TestTable implements BuildTable {
        private final String name;
        private final String valueType;

        TestTable(String name, String valueType) {
            this.name = name;
            this.valueType = valueType;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String[] onCreate() {
            // valueType goes straight into the SQL as the value column's type: INT for anchors,
            // TEXT for configs.
            return new String[]{"CREATE TABLE IF NOT EXISTS " + name + " (test_id INT8 PRIMARY KEY, value " + valueType + ")"};
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", name, oldVersion, newVersion);
        }
    }

    /** The tests the user takes part in, with the group of each. */
    public static class TestAnchorStorage {
        public static final String TABLE = "test_anchors";
        /**
         * Field initializers run before the constructor body, so db is already set when
         * ensureTable is called.
         */
        private final DatabaseWrapper db = DatabaseWrapper.getInstance();

        TestAnchorStorage() {
            db.ensureTable(new TestTable(TABLE, "INT"));
        }

        public void save(List<TestAnchor> anchors) {
            // Clears every row first; an empty list leaves the table empty, and a null list throws
            // only after the delete has run.
            db.delete(TABLE, null, null);
            for (TestAnchor anchor : anchors) {
                ContentValues values = new ContentValues();
                // test_id is the primary key, so the table keeps at most one row per test id; the
                // anchor's testType is what goes into value.
                values.put("test_id", anchor.testId);
                values.put("value", anchor.testType);
                db.replace(TABLE, null, values);
            }
        }

    }

    /** The config text of each test. */
    public static class TestConfigStorage {
        public static final String TABLE = "test_configs";
        private final DatabaseWrapper db = DatabaseWrapper.getInstance();

        TestConfigStorage() {
            db.ensureTable(new TestTable(TABLE, "TEXT"));
        }

        public void save(List<TestConfig> configs) {
            // Same order as the anchor save, emptying the table before writing; here the config
            // text goes into the TEXT value column.
            db.delete(TABLE, null, null);
            for (TestConfig config : configs) {
                ContentValues values = new ContentValues();
                values.put("test_id", config.testId);
                values.put("value", config.config);
                db.replace(TABLE, null, values);
            }
        }

    }
}
