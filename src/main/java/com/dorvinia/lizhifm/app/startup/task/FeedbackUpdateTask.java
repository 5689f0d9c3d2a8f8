/*
 * Downloads a feedback questionnaire file when the version stored in the "feedback_vesion"
 * preference is greater than both the built-in version and the locally stored version. On
 * completion it checks the file's MD5 against the "feedback_md5" preference. A match records the
 * version in feedback storage; a mismatch deletes the file. checkVersion also clears the file and
 * the storage on an io thread when the built-in version is newer than the local one. execute2 only
 * starts the asynchronous download and returns false without waiting for it.
 */
package com.dorvinia.lizhifm.app.startup.task;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.commonbusiness.common.models.feedback.FeedbackConstants;
import com.dorvinia.lizhifm.download.CallBack;
import com.dorvinia.lizhifm.download.DownloadException;
import com.dorvinia.lizhifm.common.managers.download2.DownloadManager;
import com.dorvinia.lizhifm.download.DownloadRequest;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.util.AppPreferences;
import com.dorvinia.lizhifm.util.FilePaths;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * feedback 问卷 下载配置
 */
public class FeedbackUpdateTask extends StartupTask {


    @Override
    public boolean execute2() {
        // Besides deciding, checkVersion may start the asynchronous cleanup of old data.
        if (checkVersion()) {
            // The URL comes from the "feedback_url" preference. verifyMd5 and the delete on
            // mismatch read FEEDBACK_FILE_PATH, so they only see this download if that path names
            // the file written here.
            DownloadRequest request = new DownloadRequest.Builder()//下载的请求，内有url和下载地址：local path等信息，
                    .setName((CharSequence) FilePaths.FEEDBACK_FILE_NAME)
                    .setUri(AppPreferences.getString("feedback_url"))
                    .setScannable(false)
                    .setFolder(new File(FilePaths.FEEDBACK_DIR)).build();
            DownloadManager.getInstance().startDownload(request, "imagePicker", new CallBack() {
                @Override
                public void onStarted() {
                    LogUtils.error("feedback download: onStarted");

                }

                @Override
                public void onConnecting() {
                    LogUtils.error("feedback download: onConnecting");

                }

                @Override
                public void onConnected(long total, boolean isRangeSupport) {
                    LogUtils.debug("feedback download: onConnected");
                }

                @Override
                public void onProgress(long finished, long total, int progress) {
                    LogUtils.debug("feedback download: onProgress " + progress);
                }

                @Override
                public void onCompleted() {
                    LogUtils.debug("feedback download: onCompleted");
                    // The version is recorded only after the hash matches. A bad download leaves
                    // the stored version lower, so checkVersion will request the file again on a
                    // later run.
                    if (verifyMd5()) {
                        addFeedbackVersion();
                    } else {
                        File file = new File(FilePaths.FEEDBACK_FILE_PATH);
                        file.delete();
                    }
                }

                @Override
                public void onDownloadPaused() {
                    LogUtils.error("feedback download: onDownloadPaused");
                }

                @Override
                public void onDownloadCanceled() {
                    LogUtils.error("feedback download: onDownloadCanceled");
                }

                @Override
                public void onFailed(DownloadException ex) {
                    // Failures are only logged. Since no version is recorded, the next run's check
                    // repeats the download.
                    ex.printStackTrace();
                    LogUtils.error("feedback download: onFailed");
                }
            });
        } else {
            LogUtils.error("feedback checkVersion: false");
        }
        return false;
    }


    /**
     * Example: preference 5, built-in 3, local 4 gives true. Preference 5 with local 5 gives
     * false. Preference 3 with built-in 3 gives false whatever the local value is. The local
     * version stays 0 when the component or its storage is unavailable.
     */
    private boolean checkVersion() {
        boolean isChecked = false;

        int appVesion = AppPreferences.getInt("feedback_vesion", 0);

        int localVesion = 0;
        if (AppComponents.getInstance() != null && AppComponents.getInstance().getFeedbackStorage() != null) {
            localVesion = AppComponents.getInstance().getFeedbackStorage().getVersion();
        }
        int buildInVesion = FeedbackConstants.defaultType;

        LogUtils.debug("feedback version-app/local/builtin:" + appVesion + "/" + localVesion + "/" + buildInVesion);
        if (appVesion > buildInVesion) {
            if (appVesion > localVesion) {
                isChecked = true;
            }
        }

        // Example: built-in 3 with local 0 triggers the cleanup. It runs on an io scheduler
        // thread, is not awaited, and does not change the returned value.
        if (buildInVesion > localVesion) {
            // delelte file and remove DB
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                    File file = new File(FilePaths.FEEDBACK_FILE_PATH);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (AppComponents.getInstance() != null && AppComponents.getInstance().getFeedbackStorage() != null) {
                        AppComponents.getInstance().getFeedbackStorage().clear();
                    }
                    LogUtils.debug("feedback delete file and remove DB");
                    e.onNext(true);
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            logDeleteSuccess(aBoolean);
                        }

                        private void logDeleteSuccess(Boolean aBoolean) throws Exception {
                            LogUtils.debug("feedback: delete file and remove DB success");
                        }

                    });
        }

        return isChecked;
    }

    /**
     * Returns false at once when the file is missing.
     */
    private boolean verifyMd5() {
        boolean isMatch = false;
        String appMD5 = AppPreferences.getString("feedback_md5");
        String downlodMD5 = "";

        String targetFileName = FilePaths.FEEDBACK_FILE_PATH;
        File targetFile = new File(targetFileName);
        if (!targetFile.exists()) {
            LogUtils.debug("feedback verifyMD5 :the md5 is not equal");
            return isMatch;
        }

        try {

            downlodMD5 = DigestUtils.digestFile(targetFile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both hashes are upper-cased, so a difference in hex letter case still counts as a match.
        if (downlodMD5.toUpperCase().equals(appMD5.toUpperCase())) {
            isMatch = true;
        } else {
            LogUtils.debug("feedback verifyMD5 :the md5 is not equal");
        }

        return isMatch;
    }


    /**
     * RxDB runs getData and then reports the result through onSucceed or onFail. onSucceed casts
     * the result of addVersion to Long.
     */
    private void addFeedbackVersion() {
        // 问卷版本录入数据库
        RxDB.execute(new RxDB.RxGetDBDataListener() {

            @Override
            public Object getData() {
                // The preference is read again here rather than passed in, so a value changed
                // since checkVersion is the one recorded.
                int version = AppPreferences.getInt("feedback_vesion", 0);
                LogUtils.debug("feedback addFeedbackVersion vesion: " + version);
                return AppComponents.getInstance().getFeedbackStorage().addVersion(version);
            }

            @Override
            public void onSucceed(Object object) {
                logAddSuccess((Long) object);
            }

            public void logAddSuccess(Long aLong) {
                LogUtils.debug("feedback addFeedbackVersion: success");
            }

            @Override
            public void onFail() {
                LogUtils.debug("feedback addFeedbackVersion: fail");
            }
        });
    }
}
