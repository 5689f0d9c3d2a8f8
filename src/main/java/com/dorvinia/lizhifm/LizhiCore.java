/*
 * Keeps one instance for the whole process, built by initialize. It owns the local database
 * storage, the network core, a notification center and the set of network-change listeners, and
 * static accessors read from it. The constructor resolves storage paths, configures and fetches
 * the network core, and opens the databases on a helper thread while it finishes other setup. It
 * joins that thread before it registers a session-user listener. setDispatcher later links a
 * Dispatcher: it registers the network-change relay, syncs the dispatcher's account info with the
 * session database and pushes app and server config. logout, which also runs after a failed
 * third-party token refresh or an auth failure, clears the session, the stored last uid and the
 * dispatcher's account info.
 */
package com.dorvinia.lizhifm;

import android.os.Build;
import android.os.RemoteException;

import com.dorvinia.lizhifm.app.AppServerConfig;
import com.dorvinia.lizhifm.common.base.models.storage.AppStorage;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationHelper;
import com.dorvinia.lizhifm.common.managers.share.ShareManager;
import com.dorvinia.lizhifm.commonbusiness.ad.models.db.AdSessionTable;
import com.dorvinia.lizhifm.core.component.shadowlesskick.ShadowlessKick;
import com.dorvinia.lizhifm.core.component.shadowlesskick.ShadowlessKickConfig;
import com.dorvinia.lizhifm.itnet.network.Dispatcher;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.itnet.network.RemoteAccInfo;
import com.dorvinia.lizhifm.itnet.services.coreservices.IAccInfo;
import com.dorvinia.lizhifm.itnet.services.coreservices.IOnAutoAuth;
import com.dorvinia.lizhifm.itnet.services.coreservices.IOnNetworkChange;
import com.dorvinia.lizhifm.itnet.services.coreservices.LZAccInfo;
import com.dorvinia.lizhifm.library.ImageLoaderConfig;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.NetCore;
import com.dorvinia.lizhifm.network.basecore.NetQueueTrigger;
import com.dorvinia.lizhifm.network.basecore.ReqResp;
import com.dorvinia.lizhifm.network.cdn.CdnProfileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppHandlers;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.WorkerProfile;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.lizhifm.share.ThirdPlatform;
import com.dorvinia.lizhifm.uploadlibrary.LzUploadManager;
import com.dorvinia.lizhifm.util.AppPreferences;
import com.dorvinia.lizhifm.util.db.LocalDbManager;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the core components: storage, network core, dispatcher and app config.
 */
public class LizhiCore {

    /** Which upload platforms this client takes, announced with gallery uploads (op 89). */
    public static long uploadPlatformMark;

    /**
     * Null until initialize runs; each initialize call replaces it with a newly built core.
     * Several static methods below dereference it without a check, so they need initialize to have
     * run first.
     */
    private static LizhiCore instance;

    /**
     * Set by the constructor, by getAppConfig on first use if still null, or by setAppConfig2,
     * which also rebuilds the image loader.
     */
    private static AppConfig appConfig;
    public static long storageVersion = 7;
    /**
     * These three are copied from AppStorage by initStoragePaths and stay null until it runs.
     */
    private static String cachePath;
    private static String filePath;
    private static String tempPath;

    /**
     * Guards networkChangeListeners for add, remove and the main-thread fan-out in
     * networkChangeDispatcher.
     */
    private final static Object listenerLock = new Object();

    public static int loginRetryCount = 0;
    public static boolean initDone = false;
    /**
     * Null until setDispatcher runs; getDispatcher, getAccInfo2, resetNetwork and
     * applyServerConfig return null or skip that step while it is unset.
     */
    private Dispatcher dispatcher;
    private NetCore netCore;
    /**
     * The stub registered with the dispatcher's network event in setDispatcher; it relays each
     * status to every listener in networkChangeListeners.
     */
    private IOnNetworkChange networkChangeDispatcher;
    private WorkerProfile profiler;
    private LocalDbManager storage;
    /**
     * A HashSet, so adding the same listener twice keeps one entry and a single removal drops it.
     */
    private HashSet<IOnNetworkChange> networkChangeListeners;
    /**
     * Taken from SessionManager.getConfigStorage; getAccountStorage reads the value under key 16
     * as the last uid, and clearLastUid resets it.
     */
    private SessionDBHelper sessionDb;
    private NotificationCenter notificationManager;

    //thirdPlatform 第三方授权登录回调
    private static ReqResp.ThirdPlatformLoginListener thirdPlatformLoginListener = new ReqResp.ThirdPlatformLoginListener() {
        @Override
        public boolean refreshTokenAndLogin(IAccInfo accInfo, IOnAutoAuth onAutoAuthe, int taskId, int reqType, int thirdPlatformId,
                                            ResponseHandle responseHandle, ITReqResp accResp) {
            // Returns true whenever the platform exists and supports refresh, whether or not the
            // refresh works, and false otherwise. On success the new token is stored under session
            // key 11, and a fresh auto-auth request built from accResp is handed to onAutoAuthe.
            // On failure the user is logged out.
            ThirdPlatform platform = ShareManager.getInstance().getPlatform(thirdPlatformId);
            if (platform != null && platform.canRefreshToken()) {
                if (platform.refreshToken(AppContext.getContext())) {
                    LogUtils.debug("platform %s refresh token sucess.", platform.getId());
                    LizhiCore.getAccountStorage().getSessionDBHelper().setValue(11, platform.getToken());
                    ITReqResp itReqResp = accResp.getAutoAuth(new RemoteAccInfo(accInfo));
                    ReqResp reqResp = new ReqResp(itReqResp, responseHandle, null);
                    try {
                        onAutoAuthe.doAuth(reqResp, taskId, reqType);
                    } catch (RemoteException e) {
                        // A RemoteException from the auth call is only logged; true is still
                        // returned.
                        LogUtils.error(e);
                    }
                } else {
                    LogUtils.debug("platform %s refresh token failed.", platform.getId());
                    logout();
                }
                return true;
            }
            return false;
        }

        @Override
        public void authFail(int code) {

            // Any failure code leads to a full logout.
            logout();
        }
    };

    //组件初始化放这里 可以分担一些工作到子线程上
    private LizhiCore(NetQueueTrigger netQueueTrigger) {
        profiler = new WorkerProfile();
        if (storage == null) {
            // 初始化存储路径
            String stp = initStoragePaths();
            // 本地数据库
            storage = new LocalDbManager(stp);

            //网络核心设置cgi编号段
            NetCoreManager.setType(162204);
            //网络核心初始化函数，将第三方登录和dispatch的收包队列设置进去
            NetCoreManager.init(netQueueTrigger, thirdPlatformLoginListener);
            //拿到网络核心
            netCore = NetCoreManager.getCore();
            // SessionManager.init and storage.open run on this thread while the constructor
            // carries on; the join further down waits for them before storage's session helper is
            // used.
            Thread openDBThread = new Thread() {
                public void run() {
                    long startTime = System.currentTimeMillis();
                    LogUtils.error("WorkerProfile onCreate LizhiFMCore init BackupStorage time = %s", (System.currentTimeMillis() - startTime));
                    SessionManager.init(new AdSessionTable());

                    storage.open();//打开一个数据库
                    LogUtils.error("WorkerProfile onCreate LizhiFMCore init AccountStorage time = %s", (System.currentTimeMillis() - startTime));
                }
            };
            openDBThread.start();

            appConfig = AppConfig.getInstance();
            initShadowlessKick();
            //检查下载文件夹状态
            checkDownloadPath(storage);
            //通知中心，广而告之 卡槽
            notificationManager = NotificationCenter.getInstance();
            networkChangeListeners = new HashSet<IOnNetworkChange>();
            networkChangeDispatcher = new IOnNetworkChange.Stub() {
                @Override
                public void fireState(final int netStatus) throws RemoteException {
                    // Listeners are called on the main thread: the status is reposted to
                    // AppHandlers.mainHandler, and the loop holds listenerLock so add and remove
                    // cannot change the set while it iterates.
                    AppHandlers.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (listenerLock) {
                                LogUtils.debug("dev fireState IOnNetworkChange firePool size=%s,state=%s", networkChangeListeners.size(), netStatus);
                                for (IOnNetworkChange change : networkChangeListeners) {
                                    try {
                                        LogUtils.debug("IOnNetworkChange run change=%s", change);
                                        change.fireState(netStatus);
                                    } catch (Exception e) {
                                        /**
                                         * 当前可能存在某些通知listener 因异常导致无法继续通知的后续listener故这里进行try catch
                                         */
                                    }
                                }
                            }
                        }
                    });
                    // Status 5 also starts a CDN speed test on a new thread, independent of the
                    // posted listener notification.
                    if (netStatus == 5) {
                        new Thread() {
                            public void run() {
                                //判断是否为渠道包获取cdn测速
                                PlatformHttpUtils.startCdnSpeedTest(true, getAppConfig().cdnSpeedTestConfig);
                            }

                            ;
                        }.start();
                    }
                }

            };
            sessionDb = SessionManager.getConfigStorage();
            // Worked example of the reset below: if key 26 holds 17, key 28 holds 100 and the
            // installed version code is 101, key 26 is set to 0. With 100 installed, or with any
            // value other than 16 or 17 in key 26, it is left alone.
            int cacheVersionCode = sessionDb.getValue(26, 0).intValue();
            // 版本号大于记录值时重置该设置
            if ((cacheVersionCode == 17 || cacheVersionCode == 16)
                    && DeviceUtils.getVersionCode(AppContext.getContext()) > sessionDb.getValue(28, 0).intValue()) {
                sessionDb.setValue(26, 0);
            }

            try {
                // Must finish before the listener registration below, which goes through storage's
                // session helper; an interrupt is logged and setup continues.
                openDBThread.join();
            } catch (InterruptedException e) {
                LogUtils.error(e);
            }
            // Registers the social module's session-user-changed listener with the account
            // storage.
            storage.getSessionDBHelper().addSessionUserChangedListener(ModuleServiceUtil.SocialService.socialModuleService.getOnSessionUserChangedListenerImpl());
        } else {
            LogUtils.warn("Try to initialize LizhiFMCore which had already been initialized before. ");
        }
    }

    /**
     * 初始化
     */
    public static void initialize(NetQueueTrigger netQueueTrigger) {
        // Each call builds a complete new core, repeating the path, database and network-core
        // setup, and replaces the previous instance.
        instance = new LizhiCore(netQueueTrigger);
    }

    private static LizhiCore getInstance() {
        return instance;
    }

    /**
     * Initializes AppStorage, caches its paths in the static fields and returns filePath, which
     * the constructor uses as the LocalDbManager location.
     */
    public static String initStoragePaths() {
        AppStorage.getInstance().init();
        cachePath = AppStorage.cachePath;
        filePath = AppStorage.filePath;
        tempPath = AppStorage.tempPath;
        LogUtils.debug("init cachePath is %s", cachePath);
        LogUtils.debug("init filePath is %s", filePath);
        return filePath;
    }

    /**
     * 检查AppPreference 里面的下载路径是否可用
     *
     * @param storage
     */
    private static void checkDownloadPath(LocalDbManager storage) {
        // initDownloadPath is only called on SDK 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            AppPreferences.initDownloadPath();
        }
        if (storage != null) {
            // A null or empty stored path is left untouched.
            String curPath = storage.getDownloadPath();
            LogUtils.debug("dev checkDownloadPath curPath  = %s ", curPath);
            if (!StringUtils.isNullOrEmpty(curPath)) {
                if (curPath.contains("/Android/data/com.dorvinia.lizhifm/files/Download/")) {
                    //如果xml里面的下载路径是当前应用目录,且该路径不可写入数据,下载路径置空避免下载失败
                    if (!new File(curPath).canWrite()) {
                        AppPreferences.setExternalDownloadPath("");
                        LogUtils.debug("dev checkDownloadPath curPath Cannot write  = %s  setExternalDownloadPath null ", curPath);
                    }
                }
            }
        }
    }

    public static String getCachePath() {
        return cachePath;
    }

    public static String getCacheDir() {
        return AppStorage.getInstance().getCacheDir();
    }

    public static String getExternalDir() {
        return AppStorage.getInstance().getRootDir();
    }

    public static String getLogDir() {
        return AppStorage.getInstance().getLogDir();
    }


    public static String getUploadIdentityPath() {
        // Creates the directory on each call and returns filePath with "uploadIdentity/" appended,
        // so "/files/" becomes "/files/uploadIdentity/".
        FileUtils.makeDirs(filePath + "uploadIdentity" + "/");
        return filePath + "uploadIdentity/";
    }

    /**
     * get the AccountStorage, it would be create if not exist
     *
     * @return LocalDbManager
     */
    public static LocalDbManager getAccountStorage() {
        // Returns null before initialize. While nobody is logged in, each call also tries to
        // restore a user: it takes the uid under key 16 and falls back to the last login uid when
        // that is 0. If a nonzero uid has an empty stored user value 2, the session, key 16 and
        // the dispatcher's account info are cleared; otherwise the uid is set on the session
        // helper. Example: key 16 holds 0 and the last login uid is 42 with a value present, so
        // setUid(42) runs. The storage is returned either way.
        LocalDbManager acc = null;
        if (getInstance() == null) {
            acc = null;
        } else {
            acc = getInstance().storage;
            if (acc != null) {
                if (acc.getSessionDBHelper() != null) {
                    if (!acc.getSessionDBHelper().isLoggedIn()) {
                        long uid = getInstance().sessionDb.getValue(16, 0L);
                        if (uid == 0) {
                            uid = acc.getSessionDBHelper().getLastLoginUid();
                        }
                        if (uid != 0) {
                            LogUtils.debug("auto set up account storage,uid:%d", uid);
                                //查找这个uid对应的name是否存在
                                if (StringUtils.isNullOrEmpty((String)acc.getSessionDBHelper().getUserValue(uid, 2))) {
                                LogUtils.debug("name of acc stg not set: uid=%d", uid);
                                //清空localdb里面的record
                                acc.getSessionDBHelper().clearSession();
                                //更新sessiondb的16号key为0
                                clearLastUid();
                                Dispatcher disp = getDispatcher();
                                if (disp != null) {
                                    LogUtils.debug("need to clear acc info");
                                    LZAccInfo accInfo = disp.getAccInfo();
                                    //清空
                                    if (accInfo != null) {
                                        accInfo.setSession("");
                                        accInfo.setUid(0);
                                    }
                                }
                            } else {
                                //backupStorage 更新对应设置
                                acc.getSessionDBHelper().setUid(uid);
                            }
                        }
                    }
                }
            }
        }
        return acc;
    }

    /**
     * 网络传输层核心
     *
     * @return NetCore
     */
    public static NetCore getNetCore() {
        return getInstance() == null ? null : getInstance().netCore;
    }

    /**
     * app内广播卡槽
     *
     * @return NotificationCenter
     */
    public static NotificationCenter getNotificationManager() {
        return getInstance() == null ? null : getInstance().notificationManager;
    }
    /**
     * 登出
     */
    public static void logout() {
        // Needs an initialized core, since storage, netCore and notificationManager are used
        // without checks. getAccountStorage is called first, so its restore logic can run before
        // the session is cleared. Afterwards uploads stop, pending network work is cancelled,
        // "notifiLogOutOk" is posted and the saved login uid is set to 0.
        NotificationHelper.cancelAllNotifications();

        LocalDbManager acc = getAccountStorage();
        acc.getSessionDBHelper().clearSession();
        clearLastUid();
        Dispatcher disp = getDispatcher();
        if (disp != null) {
            LogUtils.debug("need to clear acc info");
            LZAccInfo accInfo = disp.getAccInfo();
            if (accInfo != null) {
                accInfo.setSession("");
                accInfo.setUid(0);
            }
        }
        LzUploadManager.getInstance().stopUploads();
        getInstance().netCore.cancelAll();
        getInstance().notificationManager.postNotification("notifiLogOutOk");
        AppPreferences.setLoginUid(0L);
    }

    /**
     * 增加网络连接监听
     *
     * @param listener
     */
    public static void addNetworkChangeListener(IOnNetworkChange listener) {
        // Held under listenerLock so the change cannot overlap the main-thread loop that notifies
        // listeners; requires initialize to have run.
        synchronized (listenerLock) {
            getInstance().networkChangeListeners.add(listener);
        }
    }

    /**
     * 移除网络连接监听
     *
     * @param listener
     */
    public static void removeNetworkChangeListener(IOnNetworkChange listener) {
        // Same lock as add; removing a listener that is not in the set has no effect.
        synchronized (listenerLock) {
            getInstance().networkChangeListeners.remove(listener);
        }
    }

    /**
     * 拿到dispatcher
     *
     * @return Dispatcher
     */
    public static Dispatcher getDispatcher() {
        return getInstance() != null ? getInstance().dispatcher : null;
    }

    /**
     * 设置dispatcher
     *
     * @param d
     */
    public static void setDispatcher(Dispatcher d) {
        // The dispatcher is stored first because every step below reads it back through
        // getDispatcher; a registration failure is logged and the rest continues.
        getInstance().dispatcher = d;
        try {
            if (getDispatcher() != null && getDispatcher().getNetworkEvent() != null) {
                getDispatcher().getNetworkEvent().registInterface(getInstance().networkChangeDispatcher);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }

        if ( getDispatcher() !=null) {
            LZAccInfo accInfo = getDispatcher().getAccInfo();
            if( accInfo != null)
            {
                SessionDBHelper sdb = SessionManager.getSessionDBHelper();
                // Syncs account info to the session. When logged in with a different uid, the
                // session value under key 14 and the session uid are copied in; when the uids
                // match nothing changes; when logged out both are cleared.
                if(sdb.isLoggedIn())
                {
                    if(accInfo.getUid() != sdb.getSessionUid())
                    {
                        accInfo.setSession( (String)sdb.getValue(14));
                        accInfo.setUid( sdb.getSessionUid());

                    }
                }
                else {
                    LogUtils.debug("need to clear acc info");
                    accInfo.setSession("");
                    accInfo.setUid(0);
                }
            }
        }


        // These steps use the dispatcher without a null check, so d must be non-null; the app
        // config is refreshed before its DNS and dispatcher settings are read and passed on.
        getInstance().netCore.setDispatcher(d);
        getAppConfig().refresh();
        getDispatcher().closeAppDns(AppConfig.isCloseAppDns());
        getDispatcher().setAppConfig(AppConfig.getInstance().getDispatcherConfig());
        applyServerConfig();
    }

    /**
     * Hands the extended JSON from AppServerConfig to the dispatcher; does nothing while no
     * dispatcher is set.
     */
    private static void applyServerConfig() {
        Dispatcher dispatcher = getDispatcher();
        if (dispatcher != null) {
            dispatcher.setServerConfig(AppServerConfig.getInstance().getExtendJson());
        }
    }

    /**
     * Cancels all network-core requests, then resets the dispatcher, skipping each step whose part
     * is null.
     */
    public static void resetNetwork() {
        if (getInstance().netCore != null) {
            getInstance().netCore.cancelAll();
        }
        if (getInstance().dispatcher != null) {
            getInstance().dispatcher.reset();
        }
    }

    /**
     * 返回网络核心使用的账户信息
     *
     * @return LZAccInfo
     */
    public static LZAccInfo getAccInfo2() {
        // Null while no dispatcher has been set.
        if (getInstance().dispatcher != null) {
            return getInstance().dispatcher.getAccInfo();
        }
        return null;
    }

    public static SessionDBHelper getSessionDb() {
        return getInstance().sessionDb;
    }

    public static void clearLastUid() {
        // Zero under key 16 makes getAccountStorage fall back to the last login uid.
        getInstance().sessionDb.setValue(16, 0L);
    }

    public static void warmUp() {
    }

    /**
     * service停止工作
     */
    public static  void  shutdown()
    {
        // Each step is skipped when its part is missing; getAccountStorage runs its restore logic
        // on each of its two calls here.
        if (getNetCore() != null) {
            getNetCore().cancelAll();
        }
        if (getAccountStorage() != null) {
            getAccountStorage().closeSqlDb();
        }
    }

    public static WorkerProfile getWorkerProfile() {
        return getInstance().profiler;
    }

    /**
     * Falls back to AppConfig.getInstance when nothing was set, so it also works before
     * initialize.
     */
    public static AppConfig getAppConfig() {
        if (appConfig == null) {
            appConfig = AppConfig.getInstance();
        }
        return appConfig;
    }

    /**
     * Replacing the config also rebuilds and reinitializes the image loader with it.
     */
    public static void setAppConfig2(AppConfig appConfig) {
        LizhiCore.appConfig = appConfig;
        configureImageLoader(appConfig);
    }

    public static void configureImageLoader(AppConfig appConfig) {
        // Both cache sizes are set to 320 * 3 = 960; the log flag, mirror host, timeouts and retry
        // count come from the given config.
        ImageLoaderConfig imageLoaderConfig = new ImageLoaderConfig.Builder()
                .setShowLog(appConfig.showLog)
                .setDiskCacheSize(320 * 3)
                .setMemoryCacheSize(320 * 3)
                .setMirrorHost(appConfig.getImageMirrorHost())
                .setReadTimeout(appConfig.readTimeout)
                .setConnectTimeout(appConfig.connectTimeout)
                .setWriteTimeout(appConfig.writeTimeout)
                .setRetryCount(appConfig.retryCount)
                .setCdnHostListener(new ImageLoaderConfig.ValidCdnHostListener() {
                    @Override
                    public URL useValidCdnHost(URL url) {
                        // Rewrites image URLs onto the preferred CDN. A URL matched by the pattern
                        // gets its host replaced by CdnProfileUtils.getPicCdn when that is
                        // non-empty; any other URL is kept. The pattern is compiled on each call.
                        long startTime = System.currentTimeMillis();
                        String originUrl = url.toString();
                        LogUtils.debug("downloadImage replace before  cdn  url = %s,netType=%s ", originUrl, NetworkUtils.getNetworkType());
                        Pattern pattern = Pattern.compile(".*?cdn.*?.media.example.+$");
                        Matcher cdnUrlMatcher = pattern.matcher(originUrl);
                        boolean matchResult = cdnUrlMatcher.find();
                        String replaceUrl = originUrl;
                        if (matchResult) {
                            String hostUrl = CdnProfileUtils.getPicCdn();
                            if (!StringUtils.isNullOrEmpty(hostUrl)) {
                                replaceUrl = CdnProfileUtils.replaceUrlHost(originUrl, hostUrl);
                            }
                        }
                        try {
                            LogUtils.debug("useValidCdnHost time=%s", (System.currentTimeMillis() - startTime));
                            LogUtils.debug("downloadImage replace after  cdn  url = %s ,netType=%s ", replaceUrl, NetworkUtils.getNetworkType());
                            // If the rewritten string is not a valid URL, the exception is
                            // swallowed and the original url is returned, because the assignment
                            // never happened.
                            url = new URL(replaceUrl);
                        } catch (MalformedURLException e) {
                        }
                        return url;
                    }
                })
                .build();
        LZImageLoader.getInstance().init(imageLoaderConfig);
    }

    private void initShadowlessKick(){
        ShadowlessKickConfig.Builder shadowConfig = new ShadowlessKickConfig.Builder(AppContext.getContext());
        shadowConfig.setMode(1);
        shadowConfig.setLimit(3);
        ShadowlessKick.getInstance().init(shadowConfig.build());
    }
}
