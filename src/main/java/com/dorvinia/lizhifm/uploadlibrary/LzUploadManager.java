/*
 * Runs upload tasks one at a time from a queue, and keeps the tasks in a database table so they
 * can be reloaded. Tasks enter through addUpload or addUploadTask. These can persist the task
 * first, and when off Wi-Fi they can route it through a confirmation dialog. enqueueUpload and
 * addUploadFirst put tasks into the UploadRouter and call runUploads, which polls the next task
 * and starts it. The NetCore reports each result through end for scene type 320, and end then
 * calls runUploads again to move on. A network state of 5 reloads the queue from the stored tasks
 * of the current session.
 */
package com.dorvinia.lizhifm.uploadlibrary;

import android.content.Context;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.dorvinia.lizhifm.itnet.services.coreservices.IOnNetworkChange;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetCore;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.AlertDialogIntents;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppHandlers;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.uploadlibrary.db.AbsUploadStorage;
import com.dorvinia.lizhifm.uploadlibrary.db.UploadStorage;
import com.dorvinia.lizhifm.uploadlibrary.listener.OnNotificationUploadListener;
import com.dorvinia.lizhifm.uploadlibrary.listener.OnUploadStatusListener;
import com.dorvinia.lizhifm.uploadlibrary.model.UploadRouter;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.lizhifm.uploadlibrary.network.scene.response.AsyncUploadResponseWrapper;
import com.dorvinia.lizhifm.uploadlibrary.error.UploadErrorHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class LzUploadManager extends IOnNetworkChange.Stub implements ITNetSceneEnd {

    /**
     * Public, so it can also be assigned directly. Every notification checks it for null.
     */
    public static OnUploadStatusListener uploadStatusListener;
    private static OnNotificationUploadListener notificationListener;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile LzUploadManager instance;
    //上传任务的持久化队列
    private static volatile UploadStorage uploadStorage;
    //上传任务管理路由
    private static UploadRouter uploadQueue;
    //入口的context
    private static volatile Context appContext;

    /**
     * These field initializers run during construction, so AppContext must already hold a context
     * when the instance is first created.
     */
    private String alertTitle = AppContext.getContext().getString(R.string.upload_alert_title);
    private String alertMessage = AppContext.getContext().getString(R.string.upload_alert_msg);
    private String confirmText = AppContext.getContext().getString(R.string.confirm);
    private String cancelText = AppContext.getContext().getString(R.string.cancel);
    /** The core this manager hears op 320 ends on. */
    private NetCore netCore;

    /**
     * The table of the persisted queue, for the app database to create.
     */
    public static BuildTable getBuildTable() {
        // Returns a new table definition on each call.
        return new UploadStorage.Table();
    }

    public static void setUploadStatusListener(@NonNull OnUploadStatusListener statusListener) {
        uploadStatusListener = statusListener;
    }

    public LinkedList<BaseUpload> getUploads() {
        return uploadQueue.getUploadQueue();
    }

    /**
     * 创建 config 对象
     */
    public static AbsUploadStorage.Config createStorageConfig() {
        return new AbsUploadStorage.Config();
    }

    public static LzUploadManager getInstance() {

        // uploadQueue is assigned before the volatile write to instance. A thread that sees a
        // non-null instance therefore also sees the router.
        if (instance == null) {
            synchronized (LzUploadManager.class) {
                if (instance == null) {

                    appContext = AppContext.getContext();

                    uploadQueue = new UploadRouter();
                    // The constructor registers this instance on the current core as the listener
                    // for scene type 320.
                    LzUploadManager tmpInstance = new LzUploadManager();
                    instance = tmpInstance;
                    return tmpInstance;
                }
            }
        }
        return instance;
    }

    public static OnNotificationUploadListener getNotificationListener() {
        return notificationListener;
    }

    public static void setNotificationListener(OnNotificationUploadListener notificationListener) {
        LzUploadManager.notificationListener = notificationListener;
    }

    public static long getSessionId() {
        return SessionManager.getSessionDBHelper().getSessionUid();
    }

    public Context getContext() {
        // Filled lazily here in case getInstance has not set it yet.
        if (appContext == null) {
            appContext = AppContext.getContext();
        }
        return appContext;
    }

    public UploadStorage getStorage() {
        // Built on first use from the shared DatabaseWrapper.
        if (uploadStorage == null) {
            uploadStorage = new UploadStorage(
                    DatabaseWrapper.getInstance());
        }

        return uploadStorage;
    }

    private LzUploadManager() {
        netCore = NetCoreManager.getCore();
        netCore.addNetSceneEndListener(320, this);
    }

    /**
     * 添加上传任务
     */
    public synchronized void addUpload(BaseUpload baseUpload, boolean checkNetwork, boolean showAlert) {
        // Always persists the task before queueing it.
        addUploadTask(baseUpload, checkNetwork, showAlert, true);
    }

    public synchronized void addUploadTask(BaseUpload baseUpload, boolean checkNetwork, boolean showAlert, boolean insertDB) {
        LogUtils.error("LzUploadManager add " + " checkNetwork=%s,reset=%s,upload=%s", checkNetwork, showAlert,
                baseUpload.toString());
        final BaseUpload upload;
        // When insertDB is true, the task is stored and then read back by the returned id. The
        // object that gets queued is the one getUpload returns, not the argument. reloadUploads
        // passes false because its tasks come from storage already.
        if (insertDB) {
            long id = getStorage().insertUpload(baseUpload);
            upload = getStorage().getUpload(id);
        } else {
            upload = baseUpload;
        }

        // Queues at once when the check is off or the device is on Wi-Fi. Otherwise the task goes
        // down the dialog path.
        if (!checkNetwork || NetworkUtils.isWifi(AppContext.getContext())) {
            enqueueUpload(upload);
        } else {
            //如果在非 wifi 的情况下插入上传
            startUploadDelayed(upload, showAlert);


        }
    }

    private void startUploadDelayed(final BaseUpload upload, final boolean reset) {

        // On a connection that is not Wi-Fi, a dialog is shown after 500 ms on the main handler.
        // With no connection, only a toast appears and the task is not queued, though a stored
        // copy stays in the table.
        if (NetworkUtils.isNetworkConnected(AppContext.getContext())) {
            AppHandlers.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showUploadAlert(upload, reset);
                }
            }, 500);
        } else {
            Toast.makeText(getContext(), getContext().getString(R.string.upload_network_error), Toast.LENGTH_SHORT)
                    .show();
        }

    }

    private void showUploadAlert(final BaseUpload upload, final boolean reset) {

        // The dialog receives the task and the reset flag, and is created with code 5.
        final HashMap<String, Object> infoMap = new HashMap<>();
        infoMap.put("upload", upload);
        infoMap.put("reset", reset);
        AppContext.getContext().startActivity(AlertDialogIntents
                .create(AppContext.getContext(), 5, infoMap, alertTitle, alertMessage, confirmText, cancelText));
    }

    public synchronized void enqueueUpload(BaseUpload upload) {
        // When the router's addUpload returns false, no listener is told and the queue is not run.
        if (uploadQueue.addUpload(upload)) {
            if (uploadStatusListener != null) {
                uploadStatusListener.onPending(upload);
            }
            if (notificationListener != null) {
                notificationListener.removeFailedUpload(upload);
            }
            runUploads();
        }
    }

    /***
     * 上传任务添加到队列头部
     */
    public synchronized void addUploadFirst(BaseUpload upload, boolean reset) {
        LogUtils.debug("LzUploadManager addFirst" );
        if (upload != null) {
            // 上传已经存在
            if (uploadQueue.findUpload(upload) != null) {
                return;
            }

            if (reset) {
                // When reset is true, the whole queue is cleared before this task becomes the
                // head.
                uploadQueue.removeAll();
            }
            // 修改上传状态
            upload.uploadStatus = 1;

            upload.replaceUpload();

            // Goes straight to the router's list instead of through addUpload. runUploads only
            // polls when no task has status 2, so a task already running is not replaced by this
            // new head.
            getUploads().addFirst(upload);
            runUploads();
            if (notificationListener != null) {
                notificationListener.removeFailedUpload(upload);
            }
        }
    }

    /**
     * 重新加载队列
     */

    public synchronized void reloadUploads() {
        LogUtils.debug("LzUploadManager reloadUploads" );
        // The current task is stopped before storage is read, even when getData later returns
        // null.
        stopUploads();
        // getData does the storage work and its result goes to onSucceed. A null result means
        // nothing is queued.
        RxDB.execute(new RxDB.RxGetDBDataListener<List<BaseUpload>>() {

            @Override
            public List<BaseUpload> getData() {
                // 读取队列流程
                if (!NetworkUtils.isWifi(AppContext.getContext())) {
                    LogUtils.debug("LzUploadManager reloadUploads return" );
                    return null;
                }
                // cleanUploads runs before the current session's tasks are read.
                getStorage().cleanUploads();

                SessionDBHelper sessionDBHelper = SessionManager.getSessionDBHelper();
                if (sessionDBHelper.hasSession()) {
                    //加载本次 session id 的 upload 任务
                    long sessionId = sessionDBHelper.getSessionUid();
                    List<BaseUpload> list = getStorage().getUploads(sessionId);
                    if (list.isEmpty()) {
                        LogUtils.debug("LzUploadManager list empty!" );
                        return null;
                    }
                    // Orders by priority ascending, then by createTime ascending. Tasks with
                    // (priority 2, time 10), (1, 30) and (1, 20) end up as (1, 20), (1, 30), (2,
                    // 10).
                    Collections.sort(list, new Comparator<BaseUpload>() {
                        @Override
                        public int compare(BaseUpload o1, BaseUpload o2) {
                            if (o1.priority < o2.priority) {
                                return -1;
                            } else if (o1.priority > o2.priority) {
                                return 1;
                            } else if (o1.createTime < o2.createTime) {
                                return -1;
                            } else if (o1.createTime > o2.createTime) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });

                    for (BaseUpload item : list) {
                        LogUtils.debug("LzUploadManager sort list=%s", item.toString());
                    }

                    return list;
                }

                return null;
            }

            @Override
            public void onSucceed(List<BaseUpload> uploadingList) {
                if (uploadingList != null) {
                    for (BaseUpload upload : uploadingList) {
                        // Passes no network check, no alert and no insert, because these tasks are
                        // already stored.
                        addUploadTask(upload, false, false, false);
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * 停止队列
     */
    public synchronized void stopUploads() {
        LogUtils.debug("LzUploadManager stop" );
        uploadQueue.stop(uploadQueue.currentUpload);
        if (notificationListener != null) {
            notificationListener.refresh();
        }
    }

    /**
     * 运行队列
     */
    public synchronized void runUploads() {

        // Synchronized, so calls from end, enqueueUpload and addUploadFirst never overlap on this
        // instance.
        LogUtils.error("LzUploadManager run threadId=%s", Thread.currentThread().getName());


        try {
            // Only a current task with status 2 blocks polling. With no current task, or a current
            // task at any other status, the next task is taken.
            if (uploadQueue.currentUpload == null ||
                    uploadQueue.currentUpload.uploadStatus != 2) {
                uploadQueue.pollNextUpload();

                // When polling finds nothing, the finish notification is shown with the remaining
                // list.
                if (uploadQueue.currentUpload == null) {
                    LogUtils.error("LzUploadManager run return mBaseUpload null!" );
                    if (notificationListener != null) {
                        notificationListener.showFinishNotification(getUploads());
                    }
                } else {
                    if (notificationListener != null) {
                        notificationListener.refreshUploadingNotification(getUploads(),
                                uploadQueue.currentUpload, true, 0);
                    }
                    // This notification goes out before startUpload, which may still return
                    // without uploading.
                    startUpload();
                }

            } else {
                // A task with status 2 is left as it is; the call only logs.
                LogUtils.error("LzUploadManager run return! id=%s" ,
                        uploadQueue.currentUpload.localId);
            }

        } catch (Exception e) {
            // The failure is reported and the current task deleted only when a status listener is
            // set.
            LogUtils.error(e);
            if (uploadStatusListener != null) {
                uploadStatusListener.onFailed(uploadQueue.currentUpload, false, e.getMessage());
                uploadQueue.currentUpload.deleteUpload();
            }
        }


    }

    /**
     * 取消任务
     */
    public synchronized void cancelUpload(BaseUpload baseUpload, boolean isFromHyrbid) {

        LogUtils.debug("chqUpload LzUploadManager cancel upload= %s,delete=%s" ,baseUpload,isFromHyrbid);
        // A null task is ignored, and no listener is told.
        if (baseUpload==null){
            LogUtils.debug("chqUpload LzUploadManager cancel null data");
            return;
        }
        // isFromHyrbid goes both to the router's cancel and to onCancel.
        uploadQueue.cancel(baseUpload, isFromHyrbid);
        if (notificationListener != null) {
            notificationListener.refresh();
        }
        if (uploadStatusListener != null) {
            uploadStatusListener.onCancel(baseUpload, isFromHyrbid);
        }

    }

    private void startUpload() {
        LogUtils.error("LzUploadManager startUpload mBaseUpload=%s", uploadQueue.currentUpload);

        if (uploadQueue.currentUpload != null) {
            // Status 4 and type 1 both return without starting the task. An uploadId of 0 calls
            // resetUpload(true) and returns instead of uploading. In each of these cases onStart
            // is not called.
            if (uploadQueue.currentUpload.uploadStatus == 4) {
                return;
            } else if (uploadQueue.currentUpload.type == 1) {
                return;
            } else if (uploadQueue.currentUpload.uploadId == 0) {
                uploadQueue.currentUpload.resetUpload(true);
                return;
            }

            if (uploadStatusListener != null) {
                uploadStatusListener.onStart(uploadQueue.currentUpload);
            }
            // The 320 ends are told by the core the scene goes on; each LizhiCore.initialize builds
            // a new core, so the listener moves to the core in use.
            if (netCore != NetCoreManager.getCore()) {
                netCore.removeNetSceneEndListener(320, this);
                netCore = NetCoreManager.getCore();
                netCore.addNetSceneEndListener(320, this);
            }
            // The result comes back asynchronously through end as scene type 320.
            uploadQueue.upload(uploadQueue.currentUpload);
        }
    }


/********************网络状态监听********************/

    @Override
    public void fireState(int state) throws RemoteException {
        LogUtils.error("LzUploadManager fireState state=%s,isWifi=%s", state, NetworkUtils.isWifi(AppContext.getContext()));

        // 网络状态为 5 时重新加载队列
        if (state == 5) {
            // reloadUploads stops the current task even when it then finds it is not on Wi-Fi.
            reloadUploads();
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {

        LogUtils.debug("LzUploadManager end errType=%s,errCode=%s,errMsg=%s,scene=%s，mAsyncUploadScene=%s,mCancelAsyncUploadScene=%s,ThreadId=%s",
                errType, errCode, errMsg, scene, scene, scene, Thread.currentThread().getName());


        // A null scene is ignored, and runUploads is not called.
        if (scene != null) {
            // errCode -1 only repeats the same log line.
            if (errCode == -1) {
                LogUtils.debug("LzUploadManager end errType=%s,errCode=%s,errMsg=%s,scene=%s，mAsyncUploadScene=%s,mCancelAsyncUploadScene=%s,ThreadId=%s",
                        errType, errCode, errMsg, scene, scene, scene, Thread.currentThread().getName());
            }
            switch (scene.getType()) {
                // After either branch, runUploads is called, so the queue moves on to the next
                // task.
                case 320: {
                    //进行上传请求返回
                    if ((errType == 0 || errType == 4) &&
                            errCode < 246) {
                        AsyncUploadResponseWrapper wrapper = (AsyncUploadResponseWrapper) scene.getReqResp().getResponse();
                        switch (wrapper.response.getRcode()) {
                        }

                    } else {
                        //上传失败 通知页面
                        if (uploadStatusListener != null) {
                            // The error text is built from all three error values before the
                            // current task is reported and then deleted.
                            uploadStatusListener
                                    .onFailed(uploadQueue.currentUpload, true,
                                            UploadErrorHelper.createError(errType, errCode, errMsg));
                        }
                        if (uploadQueue.currentUpload != null) {
                            uploadQueue.currentUpload.deleteUpload();
                        }

                    }
                    //运行队列
                    runUploads();
                    break;
                }

                default:
                    break;

            }
        }
    }

}
