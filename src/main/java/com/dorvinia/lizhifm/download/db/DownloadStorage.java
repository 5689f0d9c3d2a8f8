/*
 * Describes how downloads are persisted in SQLite. DownloadTable supplies the table name and the
 * statements that create the downloads table and its program_id index on a fresh database. Its
 * onUpdate brings an older schema forward by adding columns and rewriting URLs according to the
 * stored version. The two listener interfaces declare callbacks keyed by a download id for data
 * changes, deletion and completion, one of them also carrying a backup hook with a Download.
 */
package com.dorvinia.lizhifm.download.db;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.download.model.Download;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * 下载存储类
 */
@NBSInstrumented
public class DownloadStorage {

    //~ Inner Types

    public static class DownloadTable implements BuildTable {
        /**
         * Get the table name
         */
        @Override
        public String getName() {
            // The same literal is repeated in every SQL statement below, so a rename must change
            // all of them.
            return "downloads";
        }

        @Override
        public String[] onCreate() {
            // A fresh install gets every column at once, including those onUpdate adds, so a new
            // column must be added both here and as an upgrade step.
            final String createDownloadTable = "CREATE TABLE IF NOT EXISTS "
                                               + "downloads ( "
                                               + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                                               + "program_id INT, " // 文件id
                                               + "radio_id INT, " // 电台id
                                               + "name TEXT, " // 文件名
                                               + "jockey INT, " // 文件播出者id
                                               + "user_id INT, " // 用户id
                                               + "duration INT, " // 文件时长
                                               + "create_time INT, " // 文件创建时间
                                               + "file TEXT, " // 文件
                                               + "formate TEXT, " // 音频文件编码方式
                                               + "samplerate INT, " // 音频文件采样频率
                                               + "bitrate INT, " // 音频文件平均比特率
                                               + "stereo INT, " // 声道
                                               + "size INT, " // 音频文件大小
                                               + "current_size INT, " // 已经下载的大小
                                               + "fake_download_url TEXT, " // 伪下载Url
                                               + "real_download_url TEXT, " //真实的下载Url
                                               + "last_modify_time INT8, " // 最后一次修改时间
                                               + "download_status INT, "//下载状态
                                               + "download_path TEXT, " // 本地路径
                                               + "is_marked_played INT,"
                                               + "shareUrl TEXT,"
                                               + "image_url TEXT,"
                                               + "from_type INT,"//来源类型
                                               + "material_id TEXT"//材料id
                                               + ")";
            String createPidIndex = "CREATE INDEX IF NOT EXISTS  program_id_index_on_download ON downloads ( program_id )";
            // The table statement comes first because the index refers to it.
            return new String[]{ createDownloadTable, createPidIndex };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", "downloads", oldVersion, newVersion);

            // 各分支有意贯穿执行，逐级升级
            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    if (newVersion > 5) {
                        migrateDownloadUrls(db);
                    }
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    if (newVersion > 11) {
                        addMarkedPlayedAndShareUrlColumns(db);
                    }
                case 12:
                case 13:
                    if (newVersion > 13) {
                        addImageUrlColumn(db);
                    }
                case 14:
                case 15:
                case 16:
                case 17:
                    if (newVersion > 17) {
                        // Existing rows get NULL in a new column, so the UPDATE sets 0 on all of
                        // them; the columns added in the other steps stay NULL.
                        db.execSQL("ALTER TABLE downloads ADD COLUMN from_type INT");
                        db.execSQL("UPDATE downloads SET from_type = 0");
                    }
                    break;
                // Versions 18 and above skip the switch; only the material_id step below can still
                // apply.
                default:
                    break;
            }

            // Kept outside the switch so it runs for any start version up to 56, e.g. 20 to 57
            // adds material_id while 57 to 60 does not.
            if (oldVersion <= 56 && newVersion > 56) {
                addMaterialIdColumn(db);
            }

        }

        private void migrateDownloadUrls(DatabaseWrapper db){
            // REPLACE rewrites every 'down' substring in the fake URL to 'cdn'; the next statement
            // must follow it so real_download_url receives the rewritten value, and WHERE 1 = 1
            // matches all rows.
            db.execSQL("UPDATE downloads SET fake_download_url = REPLACE(fake_download_url, 'down', 'cdn')");
            db.execSQL("UPDATE downloads SET real_download_url = fake_download_url WHERE 1 = 1");
        }

        private void addMarkedPlayedAndShareUrlColumns(DatabaseWrapper db) {
            db.execSQL("ALTER TABLE downloads ADD COLUMN is_marked_played INT");
            db.execSQL("ALTER TABLE downloads ADD COLUMN shareUrl TEXT");
        }

        private void addImageUrlColumn(DatabaseWrapper db) {
            db.execSQL("ALTER TABLE downloads ADD COLUMN image_url TEXT");
        }

        private void addMaterialIdColumn(DatabaseWrapper db) {
            db.execSQL("ALTER TABLE downloads ADD COLUMN material_id TEXT");
        }
    }

    public interface OnDownloadDataChangedListener {
        void onDownloadDataChanged(long downloadId);

        void onDownloadDelete(long downloadId);

        void onDownloadCompleted(long downloadId);
    }

    public interface DownloadHelperListener {
        void onDownloadDataChanged(long downloadId);

        void onDownloadDelete(long downloadId);

        void onDownloadCompleted(long downloadId);

        void backUpDownload(boolean b, Download download);
    }

}
