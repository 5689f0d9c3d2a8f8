/*
 * Keeps a shared database wrapper and builds the table definitions for uploaded-file records and
 * upload filters. init stores the wrapper in a static field, which stays null until init is
 * called. Each getter returns a new anonymous BuildTable on every call, for the caller to hand to
 * whatever creates tables; this class creates neither table itself.
 */
package com.dorvinia.lizhifm.util.db.upload;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * Tables about files already uploaded: what each local file became on the server, so a file is not
 * sent twice, and the filters that decide which files may be uploaded.
 */
public class UploadFileDbHelper {

    public static final String FILE_INFO_TABLE = "upload_file_infos";
    public static final String FILTER_TABLE = "upload_filters";

    /**
     * Static and shared by all callers; a later init call replaces it.
     */
    private static DatabaseWrapper db;

    public static void init(DatabaseWrapper database) {
        db = database;
    }

    public static BuildTable getUploadFileInfoTable() {
        return new BuildTable() {
            @Override
            public String getName() {
                return FILE_INFO_TABLE;
            }

            @Override
            public String[] onCreate() {
                // path is the primary key, so each local file path has at most one record holding
                // its md5, size, upload id and url.
                return new String[]{
                        "CREATE TABLE IF NOT EXISTS " + FILE_INFO_TABLE + " ("
                                + "path TEXT PRIMARY KEY, "
                                + "md5 TEXT, "
                                + "size INT8, "
                                + "upload_id INT8, "
                                + "url TEXT, "
                                + "update_time INT8"
                                + ")"
                };
            }

            @Override
            public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
                // Only logs the versions; the table's columns stay as they were.
                LogUtils.debug("Table %s update version from %s to %s", FILE_INFO_TABLE, oldVersion, newVersion);
            }
        };
    }

    public static BuildTable getFilterTable() {
        return new BuildTable() {
            @Override
            public String getName() {
                return FILTER_TABLE;
            }

            @Override
            public String[] onCreate() {
                // type is the primary key, so each filter type has at most one rule.
                return new String[]{
                        "CREATE TABLE IF NOT EXISTS " + FILTER_TABLE + " ("
                                + "type TEXT PRIMARY KEY, "
                                + "rule TEXT, "
                                + "update_time INT8"
                                + ")"
                };
            }

            @Override
            public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
                LogUtils.debug("Table %s update version from %s to %s", FILTER_TABLE, oldVersion, newVersion);
            }
        };
    }
}
