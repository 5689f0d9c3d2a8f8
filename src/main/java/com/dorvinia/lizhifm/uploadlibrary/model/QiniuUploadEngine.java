/*
 * Puts files to Qiniu storage through the SDK's UploadManager with resumable chunked puts, then
 * runs a one-at-a-time queue of UploadItems that each send a ThirdUploadQueryScene of type 323. A
 * put's completion handler moves a successful upload into that queue and drops a cancelled one.
 * Any other failure switches the upload to platform 1 at the head of LzUploadManager's uploads,
 * and every outcome then calls runUploads. runQuery dispatches one item at a time, and the core's
 * end callback for type 323 releases it and calls runQuery for the next. Pausing only sets the
 * cancelled flag, which the SDK polls through the cancellation signal.
 */
package com.dorvinia.lizhifm.uploadlibrary.model;

import android.support.annotation.NonNull;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.qiniu.android.utils.UrlSafeBase64;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.StorageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.uploadlibrary.R;
import com.dorvinia.lizhifm.uploadlibrary.LzUploadManager;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.UploadItem;
import com.dorvinia.lizhifm.uploadlibrary.scene.ThirdUploadQueryScene;
import com.dorvinia.lizhifm.uploadlibrary.network.event.UploadEvent;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class QiniuUploadEngine extends UploadManagerBase implements ITNetSceneEnd {

    /**
     * FIFO of items waiting for their query scene; runQuery polls from the head, and isQueued
     * matches entries by uploadId.
     */
    private LinkedList<UploadItem> pendingItems = new LinkedList<>();
    /**
     * Shared across puts and cleared by buildUploadOptions before each one, so it holds only the
     * latest file's x:md5.
     */
    private Map<String, String> uploadOptionsParams = new HashMap<>();
    private UpCompletionHandler completionHandler;
    /**
     * Read by both the progress handler and the cancellation signal; uploadFile resets it to false
     * before each put, and pause sets it to true.
     */
    private boolean cancelled;
    private UploadManager uploadManager;
    /**
     * Item whose query scene is outstanding while its status is 1; end() sets the status back to
     * 0.
     */
    private UploadItem currentItem;

    public QiniuUploadEngine() {
        initUploadManager();
        // Registers for type 323 scene ends so that query results drive runQuery;
        // dispatchQueryScene registers again before each send.
        NetCoreManager.getCore().addNetSceneEndListener(323, this);
    }

    @Override
    public void upload(BaseUpload baseUpload) {
        // Status 64 uploads skip the file put and go straight to the query queue.
        if (baseUpload.uploadStatus == 64) {
            enqueueUpload(baseUpload);
        } else {
            uploadFile(baseUpload);
        }

    }

    @Override
    public void cancel(BaseUpload baseUpload, boolean cancelUploadAndDelete) {
        // Only drops the upload from the shared queue; removeUpload calls pause first, so a
        // running put for the current upload is signalled to stop.
        removeUpload(baseUpload);

    }

    @Override
    public void stop(BaseUpload baseUpload) {
        // removeAll pauses and clears every queued upload, then removeUpload signals the current
        // upload's put to stop if it matches.
        removeAll();
        removeUpload(baseUpload);
    }

    @Override
    public void pause(BaseUpload baseUpload) {
        // Only the upload the base class tracks as current can be interrupted; the put then ends
        // in the completion handler's isCancelled branch.
        if (baseUpload != null && currentUpload != null && baseUpload.uploadId == currentUpload.uploadId) {
            setCancelled(true);
        }
    }


    /**
     * On IOException while preparing the recorder directory, uploadManager stays null and
     * getUploadManager retries this setup later.
     */
    private void initUploadManager() {
        try {
            StorageUtils.prepareDirs();
            FileRecorder recorder = new FileRecorder(StorageUtils.getRecorderDir());
            // The record name comes from the key, the absolute path and the modification time, so
            // an edited file starts a new record instead of resuming old chunks.
            KeyGenerator keyGen = new KeyGenerator() {
                @Override
                public String gen(String key, File file) {
                    String path = key + ":" + file.getAbsolutePath() + ":" + file.lastModified();
                    // Fallback used if hashing throws: a time-based name that matches no earlier
                    // record, so that put cannot resume.
                    String finalKey = System.currentTimeMillis() + ".progress";
                    try {
                        finalKey = UrlSafeBase64.encodeToString(StorageUtils.digest(path)) + ".progress";
                    } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                        LogUtils.error("QiniuUploadManager", e.getMessage());
                    }
                    return finalKey;
                }
            };
            // Files up to about 1 MiB go up in one request, while larger ones are split into 128
            // KiB pieces; for example, a 3 MiB file makes 24 chunks.
            Configuration config = new Configuration.Builder()
                    .chunkSize(128 * 1024)       //上传块大小
                    .putThreshhold(1024 * 1024)         //分片上传的阀值
                    .recorder(recorder, keyGen)         //断点记录，keyGen生成recorder的key
                    .build();
            uploadManager = new UploadManager(config);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void uploadFile(final BaseUpload upload) {

        File file = new File(upload.uploadPath);
        // A missing file reports onFailed and calls deleteUpload without starting a put.
        if (!file.exists()) {
            if (LzUploadManager.uploadStatusListener != null) {
                LzUploadManager.uploadStatusListener.onFailed(upload, false, AppContext.getContext().getString(R.string.error_file_not_exist));
            }
            upload.deleteUpload();
        } else {
            // Cleared first so that a pause from an earlier put does not stop this one at once.
            cancelled = false;
            LogUtils.error("QiniuUploadManager key=%s", upload.key);
            upload.runUpload();
            UpCompletionHandler handler = createCompletionHandler(upload);

            UploadOptions opts = buildUploadOptions(upload);
            // Asynchronous: returns at once, and the result arrives in the completion handler.
            getUploadManager().put(file, upload.key, upload.token, handler, opts);
        }
    }

    @NonNull
    private UpCompletionHandler createCompletionHandler(final BaseUpload upload) {
        completionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // Success hands the upload to the query queue for its follow-up scene.
                if (info.isOK()) {
                    try {
                        enqueueUpload(upload);
                        LogUtils.debug("QiniuUploadManager uploadComplete");
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error("QiniuUploadManager Exception: %s", e.getMessage());
                    }
                } else {
                    LogUtils.error("QiniuUploadManager error: %s", info.error);
                    // A cancelled put, from pause or stop, ends with deleteUpload.
                    if (info.isCancelled()) {
                        upload.deleteUpload();
                    } else {
                        LogUtils.error("QiniuUploadManager switch to LzUpload");
                        // Any other failure restarts the upload on platform 1 from zero progress;
                        // addFirst places it at the head of LzUploadManager's uploads, and onRetry
                        // reports status 1 with the async retry flag set.
                        upload.platform = 1L;
                        upload.uploadStatus = 0;
                        upload.currentSize = 0;
                        upload.replaceUpload();
                        LzUploadManager.getInstance().getUploads().addFirst(upload);//将上传插入队列的头部
                        if (LzUploadManager.uploadStatusListener != null) {
                            LzUploadManager.uploadStatusListener.onRetry(upload, 1, true);
                        }
                    }
                }
                // Runs after every outcome so that the manager moves on once this put finishes.
                LzUploadManager.getInstance().runUploads();
            }
        };
        return completionHandler;
    }


    /**
     * 添加待上传任务
     *
     * @param upload BaseUpload
     */
    public synchronized void enqueueUpload(BaseUpload upload) {
        // Null for a null upload, an uploadId already pending or a missing file; if hashing
        // throws, the item is still returned with md5 unset.
        final UploadItem item = buildQueueItem(upload);

        if (item == null || pendingItems.contains(item)) {
            // File isn't accessible or upload is already scheduled.
            return;
        }
        // Reached only when the file disappears after buildQueueItem found it.
        if (!new File(upload.uploadPath).exists()) {
            LogUtils.error("LzUploadManager addUpload: file not exist " + upload.uploadPath);
            if (LzUploadManager.uploadStatusListener != null) {
                LzUploadManager.uploadStatusListener.onFailed(upload, false, AppContext.getContext().getString(R.string.error_file_not_exist));
            }
            upload.deleteUpload();
        } else {
            upload.checkUpload();
            if (LzUploadManager.uploadStatusListener != null) {
                LzUploadManager.uploadStatusListener.onCheck(upload);
            }
            // Adding and then calling runQuery starts the item at once when nothing is in flight;
            // otherwise it waits until end() calls runQuery again.
            pendingItems.add(item);
            runQuery();
            // Once the upload is queued again, the notification listener drops it from its failed
            // uploads.
            if (LzUploadManager.getNotificationListener() != null) {
                LzUploadManager.getNotificationListener().removeFailedUpload(upload);
            }
        }
    }

    private UploadItem buildQueueItem(BaseUpload upload) {
        if (upload == null || isQueued(upload)) {
            return null;
        }

        File file = new File(upload.uploadPath);
        if (!file.exists()) {
            return null;
        }

        UploadItem item = null;
        try {
            item = new UploadItem();
            item.upload = upload;
            item.key = upload.key;
            item.md5 = DigestUtils.digestFile(file);
            LogUtils.error("queryItem Id  " + item.upload.uploadId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Matches by uploadId only, so a different object with the same id counts as queued; the
     * polled currentItem is no longer in the list, so its id can be queued again.
     */
    private boolean isQueued(BaseUpload upload) {
        if (pendingItems != null) {
            for (UploadItem item : pendingItems) {
                if (item.upload.uploadId == upload.uploadId) {
                    LogUtils.error(upload.uploadId + " Contain");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 打断上传
     *
     * @param cancelled
     */
    private void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @NonNull
    private UploadOptions buildUploadOptions(final BaseUpload upload) {
        try {
            // Cleared first, so if hashing throws the put goes ahead without x:md5.
            uploadOptionsParams.clear();
            String md5 = DigestUtils.digestFile(new File(upload.uploadPath));
            uploadOptionsParams.put("x:md5", md5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null mime type and CRC checking on; the progress handler and cancellation signal both
        // read the shared cancelled flag.
        return new UploadOptions(uploadOptionsParams, null, true, new UpProgressHandler() {
            // Set as the options are built, just before put, so speed is an average over the whole
            // put.
            long startTime = System.currentTimeMillis();

            @Override
            public void progress(String key, double percent) {
                // Progress is no longer reported once cancelled is set, even if the SDK still
                // calls in.
                if (LzUploadManager.uploadStatusListener != null && !cancelled) {
                    LogUtils.debug("percent " + percent);
                    upload.currentSize = (int) (upload.size * percent);
                    // For example, size 2,000,000 at percent 0.25 gives currentSize 500,000, and
                    // after 5,000 ms the speed is 500000 / 5000 * 1000 = 100,000 per second. At 0
                    // ms the float division yields Infinity or NaN, not an exception.
                    float downloadSpeed = 1.0f * upload.currentSize / (System.currentTimeMillis() - startTime) * 1000f;
                    LzUploadManager.uploadStatusListener.onProgress(upload, (float) percent, downloadSpeed);
                }
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                // Polled by the SDK during the put; returning true ends it.
                return cancelled;
            }
        });
    }

    /**
     * 检查队列
     */
    public synchronized void runQuery() {
        LogUtils.error("LzUploadManager runQuery threadId=%s", Thread.currentThread().getName());

        try {
            // Status 1 marks the item whose query scene is outstanding, so only one query runs at
            // a time.
            if (currentItem != null && currentItem.status == 1) {
                // There is currently running upload.
                LogUtils.error("LzUploadManager runQuery return! id=%s", currentItem.upload.localId);
                return;
            }
            // Poll the head of the queue and upload if it's not null.
            currentItem = pollQueueItem();
            // An empty queue leaves currentItem null, so the next enqueue starts straight away.
            if (currentItem == null) {
                LogUtils.error("LzUploadManager runQuery return mBaseUpload null!");
                return;
            }
            currentItem.status = 1;
            dispatchQueryScene(currentItem);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * 提交上传查询请求
     *
     * @param queueItem
     */
    private void dispatchQueryScene(UploadItem queueItem) {
        try {
            ThirdUploadQueryScene queryScene = new ThirdUploadQueryScene(queueItem);
            // As in LzUploadManager: the 323 end comes from the core in use.
            NetCoreManager.getCore().addNetSceneEndListener(323, this);
            NetCoreManager.getCore().send(queryScene);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized UploadItem pollQueueItem() {
        UploadItem item = pendingItems.poll();
        // Refreshes the listener when this poll takes the last item or finds the queue already
        // empty.
        if ((item == null || pendingItems.size() <= 0) && LzUploadManager.getNotificationListener() != null) {
            LzUploadManager.getNotificationListener().refresh();
        }
        return item;
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.error("QiniuUploadManager errType=%s,errCode=%s", errType, errCode);
        // A null scene returns early and leaves the running item at status 1.
        if (scene == null) {
            return;
        }
        if (errCode == -1) {
            LogUtils.error("QiniuUploadManager end errType=%s,errCode=%s,errMsg=%s,scene=%s,ThreadId=%s", errType, errCode, errMsg, scene, Thread.currentThread().getName());
        }
        switch (scene.getType()) {
            // Any type 323 end, successful or not, releases the current item and starts the next
            // one.
            case 323: {
                if (currentItem != null) {
                    currentItem.status = 0;
                }
                runQuery();
                break;
            }
        }
    }

    private UploadManager getUploadManager() {
        // Retries the setup that may have failed in the constructor.
        if (uploadManager == null) {
            initUploadManager();
        }
        // Still null: this put runs with the SDK's default settings and no resume records, and the
        // next put retries the setup.
        return uploadManager != null ? uploadManager : new UploadManager();
    }

    /**
     * Posts a new UploadEvent with no arguments on the default EventBus.
     */
    public static void postUploadEvent() {
        EventBus.getDefault().post(new UploadEvent());
    }

}
