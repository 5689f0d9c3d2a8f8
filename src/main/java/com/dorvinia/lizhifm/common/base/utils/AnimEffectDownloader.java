/*
 * Downloads animation-effect zip archives one after another through the shared DownloadManager.
 * Each request carries an md5 and a per-effect unzip folder. enqueueEffects replaces the pending
 * queue and starts the first usable entry. Each download gets an EffectDownloadCallback that
 * writes a status code to AnimEffectStorage and, on completion or failure, calls onStartNext so
 * the next queued effect begins. The static helpers name and delete the per-id zip file and unzip
 * folder that downloadEffect uses.
 */
package com.dorvinia.lizhifm.common.base.utils;

import com.dorvinia.lizhifm.common.base.models.bean.live.AnimEffect;
import com.dorvinia.lizhifm.common.base.models.storage.AnimEffectStorage;
import com.dorvinia.lizhifm.download.CallBack;
import com.dorvinia.lizhifm.download.DownloadConfig;
import com.dorvinia.lizhifm.download.DownloadException;
import com.dorvinia.lizhifm.download.DownloadLog;
import com.dorvinia.lizhifm.download.DownloadManager;
import com.dorvinia.lizhifm.download.DownloadRequest;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StoragePaths;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 动画特效资源的下载管理类
 */
public class AnimEffectDownloader implements CallBack.DownLoadListener {
    private static final String TAG = AnimEffectDownloader.class.getSimpleName();

    /**
     * Effects not yet handed to DownloadManager, consumed from the head by onStartNext;
     * enqueueEffects replaces its whole contents.
     */
    private LinkedList<AnimEffect> pendingEffects;

    private AnimEffectDownloader() {
        // Runs once, when InstanceHolder first builds the singleton, so DownloadManager is
        // initialised before any request from this class reaches it.
        DownloadConfig config = new DownloadConfig();
        config.setMaxThreadNum(3);
        config.setThreadNum(1);
        DownloadManager.getInstance().init(AppContext.getContext(), config);

        pendingEffects = new LinkedList<>();
    }

    /**
     * 获取 AnimEffectDownloader 单例对象
     *
     * @return 单例对象
     */
    public static AnimEffectDownloader getInstance() {
        // The holder class is loaded on the first call, so construction, and with it the
        // DownloadManager setup, waits until then and happens once under the JVM's class
        // initialisation.
        return InstanceHolder.instance;
    }

    /**
     * 删除ID对应的 zip 文件
     *
     * @param id id
     */
    public static void deleteEffectZip(long id) {
        // Ids of zero or below are ignored; for id 42 the file removed is effectZipDir + "42.zip",
        // the same name downloadEffect saves under.
        if (id > 0) {
            FileUtils.deleteFile(new File(StoragePaths.effectZipDir + zipFileName(id)));
        }
    }

    /**
     * 删除ID对应的解压目录下的资源文件夹
     *
     * @param id id
     */
    public static void deleteEffectDir(long id) {
        // Ids of zero or below are ignored; for id 42 this removes effectUnzipDir + "42", the
        // folder downloadEffect sets as the unzip target.
        if (id > 0) {
            File unZipPath = new File(StoragePaths.effectUnzipDir + String.valueOf(id));
            FileUtils.deleteFile(unZipPath);
        }
    }

    /**
     * 获取 Zip文件名
     */
    public static String zipFileName(long id) {
        return String.valueOf(id) + ".zip";
    }

    /**
     * 动画下载队列
     *
     * @param effectList 待下载动画
     */
    public void enqueueEffects(List<AnimEffect> effectList) {
        if (effectList != null && !effectList.isEmpty()) {
            // A null or empty list leaves the current queue untouched. Otherwise effects not yet
            // started are dropped. A download already running keeps going, and its callback will
            // also pull from this new queue when it ends.
            pendingEffects.clear();
            pendingEffects.addAll(effectList);
            onStartNext();
        }
    }

    /**
     * 下载单个动画
     *
     * @param effect 待下载动画
     */
    public void downloadEffect(AnimEffect effect) {
        // Effects without a URL are skipped silently, with no status written.
        if (effect != null && !StringUtils.isNullOrEmpty(effect.url)) {

            // The effect id as text serves both as the DownloadManager tag and as the unzip folder
            // name, e.g. id 42 gives tag "42" and folder effectUnzipDir + "42".
            String tag = String.valueOf(effect.effectId);
            DownloadRequest request = new DownloadRequest.Builder()
                    .setName((CharSequence) zipFileName(effect.effectId))            // 下载文件名
                    .setUri(effect.url)                              // 下载地址
                    .setId(effect.effectId)
                    .setMd5(effect.md5)                        // md5
                    .setMultiThread(true)
                    .setUnzipDir(StoragePaths.effectUnzipDir + tag)  // 资源文件解压缩目标目录
                    .setFolder(new File(StoragePaths.effectZipDir)).build();    // zip 路径

            // Passing this as the listener means that even a single direct download starts the
            // next queued effect when it completes or fails.
            DownloadManager.getInstance().download(request, tag, new EffectDownloadCallback(effect, this));
        }
    }

    /**
     * 下载下一个动画
     */
    @Override
    public void onStartNext() {
        // Pops entries until one has a URL and starts just that one; null or URL-less entries are
        // discarded, and an empty queue does nothing.
        while (pendingEffects.size() > 0) {
            AnimEffect next = pendingEffects.removeFirst();
            if (next != null && !StringUtils.isNullOrEmpty(next.url)) {
                downloadEffect(next);
                return;
            }
        }
    }

    /**
     * 实现 CallBack 接口, 提供下载动画资源的回调
     */
    private static class EffectDownloadCallback implements CallBack {

        private AnimEffect effect;
        private DownLoadListener listener;

        public EffectDownloadCallback(AnimEffect effect, DownLoadListener listener) {
            this.effect = effect;
            this.listener = listener;
        }

        /**
         * 下载开始回调
         */
        @Override
        public void onStarted() {
            // Status codes written here and below are 1 on start, 2 on pause or cancel, 3 on
            // failure and 4 on completion; a null storage instance skips the write.
            DownloadLog.debug(TAG, "onStart()");
            AnimEffectStorage store = AnimEffectStorage.getInstance();
            if (store != null) {
                store.setDownloadStatus(effect.effectId, 1);
            }
        }

        /**
         * 正在连接的回调
         */
        @Override
        public void onConnecting() {
            DownloadLog.debug(TAG, "onConnecting()");
        }

        /**
         * 连接完成的回调
         */
        @Override
        public void onConnected(long total, boolean isRangeSupport) {
            DownloadLog.debug(TAG, "onConnected()");
        }

        /**
         * 进度更新回调
         *
         * @param finished 已下载字节
         * @param total    所有字节
         * @param progress 进度
         */
        @Override
        public void onProgress(long finished, long total, int progress) {

        }

        /**
         * 下载完成的回调
         */
        @Override
        public void onCompleted() {
            DownloadLog.debug(TAG, "onCompleted()");
            AnimEffectStorage store = AnimEffectStorage.getInstance();
            if (store != null) {
                store.setDownloadStatus(effect.effectId, 4);
            }

            // Advancing on completion is what moves the queue forward one download at a time.
            if (listener != null) {
                listener.onStartNext();
            }
        }

        /**
         * 下载暂停的回调
         */
        @Override
        public void onDownloadPaused() {

            // Pause does not call onStartNext, so the queue waits until another download ends or
            // enqueueEffects is called again; cancel behaves the same way.
            DownloadLog.debug(TAG, "onDownloadPaused()");
            AnimEffectStorage store = AnimEffectStorage.getInstance();
            if (store != null) {
                store.setDownloadStatus(effect.effectId, 2);
            }
        }

        /**
         * 下载任务被取消的回调
         */
        @Override
        public void onDownloadCanceled() {
            DownloadLog.debug(TAG, "onDownloadCanceled()");
            AnimEffectStorage store = AnimEffectStorage.getInstance();
            if (store != null) {
                store.setDownloadStatus(effect.effectId, 2);
            }
        }

        /**
         * 出错的回调
         *
         * @param error DownloadException
         */
        @Override
        public void onFailed(DownloadException error) {
            DownloadLog.debug(TAG, "onFailed()");
            error.printStackTrace();
            AnimEffectStorage store = AnimEffectStorage.getInstance();
            if (store != null) {
                store.setDownloadStatus(effect.effectId, 3);
            }

            // A failed effect is not retried; the queue moves on to the next entry.
            if (listener != null) {
                listener.onStartNext();
            }
        }
    }

    /**
     * 单例对象
     */
    private static class InstanceHolder {
        private static AnimEffectDownloader instance = new AnimEffectDownloader();
    }

}
