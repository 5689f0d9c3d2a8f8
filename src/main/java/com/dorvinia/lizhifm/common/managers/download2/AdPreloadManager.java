/*
 * Preloads splash ad materials. requestLatestAds sends a SplashAdPreloadScene, and end receives
 * the reply for that exact scene. On success, syncSplashAds reconciles the server's list with the
 * stored SplashAdPreloadData, deleting, updating and inserting records and picking out those whose
 * files still need downloading. downloadAds splits that work into an image queue and a video
 * queue, and each queue runs one download at a time. DownloadCallback records each state in
 * SplashAdStorage and, after a completion or failure, calls onStartNext to start the next item;
 * video items start only on Wi-Fi.
 */
package com.dorvinia.lizhifm.common.managers.download2;

import android.os.RemoteException;

import com.dorvinia.lizhifm.common.base.models.bean.AdDownloadItem;
import com.dorvinia.lizhifm.common.base.models.bean.SplashAdPreloadData;
import com.dorvinia.lizhifm.common.base.models.storage.SplashAdStorage;
import com.dorvinia.lizhifm.common.base.models.sp.AdPreferences;
import com.dorvinia.lizhifm.common.base.models.storage.AppStorage;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.utils.SplashAdUtils;
import com.dorvinia.lizhifm.common.network.responses.SplashAdResponse;
import com.dorvinia.lizhifm.common.scene.SplashAdPreloadScene;
import com.dorvinia.lizhifm.download.CallBack;
import com.dorvinia.lizhifm.download.DownloadException;
import com.dorvinia.lizhifm.download.DownloadRequest;
import com.dorvinia.lizhifm.itnet.services.coreservices.IOnNetworkChange;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZAdBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class AdPreloadManager implements CallBack.DownLoadNextListener, ITNetSceneEnd {

    /**
     * Created eagerly, so the constructor registers the listeners when this class is first loaded.
     */
    private static AdPreloadManager instance = new AdPreloadManager();
    private LinkedList<AdDownloadItem> imageQueue;
    private LinkedList<AdDownloadItem> videoQueue;
    private SplashAdPreloadScene preloadScene;
    private NetworkChangeListener networkListener;//网络监听器
    /**
     * Epoch milliseconds; while it is still 0, isBackgroundTimeout returns true.
     */
    private long lastBackgroundTime = 0;//记录进入后台的时间

    private AdPreloadManager() {
        registerListeners();
    }

    public static AdPreloadManager getInstance() {
        return instance;
    }

    /**
     * 判断是否超过了6分钟
     *
     * @return 超过6分钟返回true
     */
    public boolean isBackgroundTimeout() {
        LogUtils.info("jdoe   进入后台时间：" + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault()).format(new Date
                (lastBackgroundTime)));
        // Six minutes is 360000 ms. With the time recorded at T, the check is false at T+359999
        // and true from T+360000 on.
        return System.currentTimeMillis() - lastBackgroundTime >= 1000 * 60 * 6;
    }

    /**
     * 记录最后进入后台时间
     */
    public void setLastBackgroundTime(long time) {
        // The value is kept only in this field, so it starts at 0 again in a new process.
        lastBackgroundTime = time;
        LogUtils.info("jdoe   记录的时间：" + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault()).format(new Date
                (time)));
    }

    /**
     * 发送下载预加载广告物料请求
     */
    public void requestLatestAds() {
        // The request time is stored only when a request is actually sent.
        if (NetworkUtils.isNetworkConnected(AppContext.getContext()) && AdPreferences.canRequestAds()) {
            LogUtils.info("jdoe -------------------------------------------------------请求最新广告物料------------------------------------------------------");

            // Keeping the scene lets end ignore replies to any earlier scene of the same type,
            // since it compares by identity.
            preloadScene = new SplashAdPreloadScene(AdPreferences.getPreloadTimestamp());
            NetCoreManager.getCore().send(preloadScene);
            AdPreferences.setLastRequestTime(System.currentTimeMillis());
        }
    }

    /**
     * 注册监听
     */
    private void registerListeners() {
        // Scene type 835 is the same value end switches on, so replies to the preload scene reach
        // this object.
        NetCoreManager.getCore().addNetSceneEndListener(835, this);
        if (networkListener == null) {
            networkListener = new NetworkChangeListener();
        }
        ModuleServiceUtil.HostService.hostModule.addNetworkEventListener(networkListener);
    }

    private class NetworkChangeListener extends IOnNetworkChange.Stub {
        @Override
        public void fireState(int state) throws RemoteException {
            // Only state 5 changes anything, resetting the stored last request time to 0; the
            // other states are only logged.
            switch (state) {
                case 0:
                    LogUtils.info("jdoe  网络断开了");
                    break;
                case 1:
                    LogUtils.info("jdoe  网络状态 EVENT_NETWORK_CONNECTED");
                    break;
                case 2:
                    LogUtils.info("jdoe  网络状态 EVENT_NETWORK_UNKNOWN");
                    break;
                case 3:
                    LogUtils.info("jdoe  网络状态 EVENT_NETWORK_RETRY_OUT");
                    break;
                case 4:
                    LogUtils.info("jdoe  网络状态 EVENT_NETWORK_ACTIVE");
                    break;
                case 5:
                    LogUtils.info("jdoe  网络重新连接上了");
                    AdPreferences.setLastRequestTime(0L);
                    break;
                case 6:
                    LogUtils.info("jdoe  网络状态 EVENT_WAITING");
                    break;
            }

        }
    }

    /**
     * 同步预加载广告任务与下载任务
     *
     * @param idItems 服务端返回的广告物料
     */
    public void syncSplashAds(List<LZModelsPtlbuf.splashAdPreloadData> idItems) {
        List<SplashAdPreloadData> currentPreloadList = SplashAdStorage.getInstance().getAll();
        LogUtils.info("jdoe   -------------------------------------------数据库中保存的物料信息-----------------------------------------", currentPreloadList);
        // There are three cases. Both lists non-empty reconciles the two, no server items deletes
        // every stored ad, and no stored ads with server items inserts and downloads them all;
        // with neither, nothing happens.
        if (currentPreloadList != null && !currentPreloadList.isEmpty() && idItems != null && !idItems.isEmpty()) {
            updateAds(idItems, currentPreloadList);
        } else if (currentPreloadList != null && !currentPreloadList.isEmpty() && (idItems == null || idItems.isEmpty())) {
            SplashAdUtils.deleteAds(currentPreloadList);
        } else if ((currentPreloadList == null || currentPreloadList.isEmpty()) && idItems != null && !idItems.isEmpty()) {
            List<SplashAdPreloadData> preloadDataList = new ArrayList<>();
            for (LZModelsPtlbuf.splashAdPreloadData item : idItems) {
                preloadDataList.add(new SplashAdPreloadData(item));
            }
            downloadAds(preloadDataList,null);
        }
    }

    /**
     * 更新广告图
     */
    private void updateAds(List<LZModelsPtlbuf.splashAdPreloadData> remotes, List<SplashAdPreloadData> locals) {
        // The first pass matches by splashId. A stored ad missing from the server list is deleted,
        // and a kept one is updated if it changed and queued again if its files aren't fully
        // downloaded. For example, stored {1, 2} against server {2, 3} deletes 1 and checks 2, and
        // the second pass then adds 3.
        List<SplashAdPreloadData> removeDatas = new ArrayList<>();
        List<SplashAdPreloadData> reDownloadList = new ArrayList<>();
        List<SplashAdPreloadData> addDatas = new ArrayList<>();
        //筛选没用或者需要重新下载的广告物料
        for (SplashAdPreloadData local : locals) {
            if (local != null) {
                boolean isContain = false;
                for (int i = 0; i < remotes.size(); i++) {
                    LZModelsPtlbuf.splashAdPreloadData remote = remotes.get(i);
                    if (remote != null && remote.getSplashId() == local.splashId) {
                        isContain = true;
                        LogUtils.info("jdoe   splashId=" + local.splashId + " 的广告不需要删除");
                        if (SplashAdUtils.hasChanged(local, remote)) {
                            //更新内容
                            LogUtils.info("jdoe   splashId=" + local.splashId + " 的广告内容有变化，需要更新");
                            SplashAdStorage.getInstance().update(local, remote);
                            // The record is read back after the update, so the download check
                            // below sees the stored values after the change.
                            local = SplashAdStorage.getInstance().get(local.splashId);
                        }
                        if (!SplashAdUtils.isDownloaded(local)) {
                            LogUtils.info("jdoe   splashId=" + local.splashId + " 的广告物料没有下载成功，需要下载");
                            reDownloadList.add(local);
                        }
                        break;
                    }
                }
                if (!isContain) {
                    removeDatas.add(local);
                    LogUtils.info("jdoe   splashId=" + local.splashId + " 的广告需要删除");
                }
            }
        }

        SplashAdUtils.deleteAds(removeDatas);

        // The second pass turns server items with no stored splashId into new records.
        for (LZModelsPtlbuf.splashAdPreloadData remote : remotes) {
            if (remote != null) {
                boolean isContain = false;
                for (int i = 0; i < locals.size(); i++) {
                    SplashAdPreloadData local = locals.get(i);
                    if (local != null && remote.getSplashId() == local.splashId) {
                        isContain = true;
                        LogUtils.info("jdoe   splashId=" + local.splashId + " 的广告不需要添加");
                        break;
                    }
                }
                if (!isContain) {
                    SplashAdPreloadData data = new SplashAdPreloadData(remote);
                    addDatas.add(data);
                    LogUtils.info("jdoe   splashId=" + data.splashId + " 的广告需要添加");
                }
            }
        }
        // Kept ads that need another download go out together with the new ones.
        downloadAds(addDatas, reDownloadList);
    }

    private void downloadAds(List<SplashAdPreloadData> addDatas, List<SplashAdPreloadData> reDownloadList) {
        List<SplashAdPreloadData> allDatas = new ArrayList<>();
        //添加新的广告数据
        if (addDatas != null && addDatas.size() > 0) {
            // New records are inserted before their downloads start.
            SplashAdStorage.getInstance().insert(addDatas);
            allDatas.addAll(addDatas);
        } else {
            LogUtils.info("jdoe  没有需要添加的新的广告");
        }
        //重新下载的广告物料
        if (reDownloadList != null && reDownloadList.size() > 0) {
            allDatas.addAll(reDownloadList);
        }
        //下载队列（包括新添加和重新下载的广告物料）
        if (allDatas.size() == 0) {
            LogUtils.info("jdoe  没有需要下载的广告");
            return;
        } else {
            //构造下载队列
            if (imageQueue == null) {
                imageQueue = new LinkedList<>();
            } else {
                imageQueue.clear();
            }
            if (videoQueue == null) {
                videoQueue = new LinkedList<>();
            } else {
                videoQueue.clear();
            }

            for (SplashAdPreloadData adData : allDatas) {
                // 4 is the state onCompleted stores, so finished files and items without a URL are
                // skipped. One ad can add an item to each queue.
                if (adData.imageState != 4 && !StringUtils.isNullOrEmpty(adData.imageUrl)) {
                    imageQueue.add(new AdDownloadItem(adData, AdDownloadItem.TYPE_IMAGE));
                }

                if (adData.videoState != 4 && !StringUtils.isNullOrEmpty(adData.videoUrl)) {
                    videoQueue.add(new AdDownloadItem(adData, AdDownloadItem.TYPE_VIDEO));
                }
            }

            //开始下载
            onStartNext("AD_IMAGE");
            onStartNext("AD_VIDEO");
        }
    }

    /**
     * 开始自动下载
     */
    private void startDownload(AdDownloadItem item, String type) {
        if (item != null) {
            // The file is named by the item's md5 and kept in the ad cache folder, hidden from
            // media scanning.
            DownloadRequest request = new DownloadRequest.Builder()
                    .setName(item.md5)
                    .setUri(item.url)
                    .setFolder(new File(AppStorage.getInstance().getAdCacheDir()))
                    .setId(item.id)
                    .setScannable(false)
                    .build();

            DownloadCallback callBack = new DownloadCallback(item, this, type);
            // The URL is the DownloadManager tag, so a URL that already has a downloader is not
            // started again.
            DownloadManager.getInstance().startDownload(request, item.url, callBack);
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene != null) {
            LogUtils.info("jdoe  请求最新物料响应UI回调：errType=" + errType + "   errCode=" + errCode + "   Op=" + scene.getType() + "   errMsg=" + errMsg);
            switch (scene.getType()) {
                case 835: {
                    SplashAdPreloadScene tmpScene = (SplashAdPreloadScene) scene;
                    if (preloadScene == tmpScene) {
                        // The response is read only when errType is 0 or 4 and errCode is below
                        // 246, and ads are synced only when the response carries an rcode of 0.
                        if ((errType == 0 || errType == 4) && errCode < 246) {
                            SplashAdResponse response = (SplashAdResponse) tmpScene.reqResp.getResponse();
                            LZAdBusinessPtlbuf.ResponseSplashAdPreloadData responseSplashAdPreloadData = response.pbResponse;
                            if (responseSplashAdPreloadData != null && responseSplashAdPreloadData.hasRcode()) {
                                if (responseSplashAdPreloadData.getRcode() == 0) {
                                    syncSplashAds(responseSplashAdPreloadData.getSplashAdsList());
                                }
                            }
                        }
                        // The scene is cleared whatever the outcome, so a second reply to the same
                        // scene is ignored.
                        preloadScene = null;
                    }
                }
                break;
            }
        }
    }

    /**
     * 在下载回调中写，这样每次下载结束会自动走下一个任务
     */
    @Override
    public void onStartNext(String type) {
        // Each call starts at most one download, and both queues must have been built by
        // downloadAds first, since size() on a null queue throws. Off Wi-Fi, the next video item
        // stays at the head of its queue, and no video starts until a later call.
        if ("AD_IMAGE".equals(type) && imageQueue.size() > 0) {
            AdDownloadItem item = imageQueue.removeFirst();
            startDownload(item, type);
        } else if ("AD_VIDEO".equals(type) && videoQueue.size() > 0) {
            if (NetworkUtils.isWifi(AppContext.getContext())) {
                AdDownloadItem item = videoQueue.removeFirst();
                startDownload(item, type);
            }
        }
    }

    /**
     * There is one callback per item. It writes the item's image or video state to SplashAdStorage
     * (1 started, 2 paused or canceled, 3 failed, 4 completed) and, on completion or failure only,
     * moves its queue forward.
     */
    private class DownloadCallback implements CallBack {
        private CallBack.DownLoadNextListener nextListener;
        private AdDownloadItem item;
        private String type;

        DownloadCallback(AdDownloadItem item, CallBack.DownLoadNextListener nextListener, String type) {
            this.type = type;
            this.item = item;
            this.nextListener = nextListener;
        }

        @Override
        public void onStarted() {
            LogUtils.info("jdoe  开始下载，Id=" + item.splashId + ",   url=" + item.url);
            SplashAdStorage storage = SplashAdStorage.getInstance();
            if (storage != null) {
                if ("AD_IMAGE".equals(type)) {
                    storage.updateImageState(item.splashId, 1);
                } else if ("AD_VIDEO".equals(type)) {
                    storage.updateVideoState(item.splashId, 1);
                }
            }
        }

        /**
         * Connection and progress events are not used here.
         */
        @Override
        public void onConnecting() {

        }

        @Override
        public void onConnected(long total, boolean isRangeSupport) {

        }

        @Override
        public void onProgress(long finished, long total, int progress) {

        }

        @Override
        public void onCompleted() {
            LogUtils.info("jdoe  下载完成，Id=" + item.splashId + ",   url=" + item.url);
            SplashAdStorage storage = SplashAdStorage.getInstance();
            if (storage != null) {
                if ("AD_IMAGE".equals(type)) {
                    storage.updateImageState(item.splashId, 4);
                } else if ("AD_VIDEO".equals(type)) {
                    storage.updateVideoState(item.splashId, 4);
                }
            }
            if (nextListener != null) {
                nextListener.onStartNext(type);
            }
        }

        /**
         * Pausing does not start the next item, so this queue stops until onStartNext is called
         * again.
         */
        @Override
        public void onDownloadPaused() {
            LogUtils.info("jdoe  暂停下载，Id=" + item.splashId + ",   url=" + item.url + ",   md5=" + SplashAdUtils.getMd5(item.url));
            SplashAdStorage storage = SplashAdStorage.getInstance();
            if (storage != null) {
                if ("AD_IMAGE".equals(type)) {
                    storage.updateImageState(item.splashId, 2);
                } else if ("AD_VIDEO".equals(type)) {
                    storage.updateVideoState(item.splashId, 2);
                }
            }
        }

        /**
         * Canceling is handled like pausing: state 2 is written and no next item is started.
         */
        @Override
        public void onDownloadCanceled() {
            LogUtils.info("jdoe  下载停止，Id=" + item.splashId + ",   url=" + item.url + ",   md5=" + SplashAdUtils.getMd5(item.url));
            SplashAdStorage storage = SplashAdStorage.getInstance();
            if (storage != null) {
                if ("AD_IMAGE".equals(type)) {
                    storage.updateImageState(item.splashId, 2);
                } else if ("AD_VIDEO".equals(type)) {
                    storage.updateVideoState(item.splashId, 2);
                }
            }
        }

        @Override
        public void onFailed(DownloadException e) {
            LogUtils.info("jdoe  下载失败，Id=" + item.splashId + ",   url=" + item.url + ",   md5=" + SplashAdUtils.getMd5(item.url) + ",   Message=" + e
                    .getMessage() + ",   Code=" + e.getErrorCode());
            SplashAdStorage storage = SplashAdStorage.getInstance();
            if (storage != null) {
                if ("AD_IMAGE".equals(type)) {
                    storage.updateImageState(item.splashId, 3);
                } else if ("AD_VIDEO".equals(type)) {
                    storage.updateVideoState(item.splashId, 3);
                }
            }
            // Failure also advances the queue, so one bad URL does not hold back the items behind
            // it.
            if (nextListener != null) {
                nextListener.onStartNext(type);
            }
        }
    }
}
