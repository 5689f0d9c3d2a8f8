/*
 * Sets up the app for whichever of its processes is running. The constructor starts a background
 * "init" thread and keeps a Handler for it in a static field. onCreate writes client info and
 * records whether the build is debuggable. It then picks the server host config: production when
 * not debuggable, otherwise a stored choice for each process. Next it runs a timed task on that
 * handler, which polls for the process name until setupProcess picks the main, player or push
 * delegate; onCreate, onConfigurationChanged and onTerminate forward to that delegate, and it
 * stays null for any other process. Processes whose name differs from the package name also
 * resolve app config and start the async startup tasks.
 */
package com.dorvinia.lizhifm;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.dorvinia.lizhifm.app.MainProcessDelegate;
import com.dorvinia.lizhifm.app.PlayerProcessDelegate;
import com.dorvinia.lizhifm.app.ProcessDelegate;
import com.dorvinia.lizhifm.app.PushProcessDelegate;
import com.dorvinia.lizhifm.app.startup.task.AppConfigResolveTask;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.itnet.HostConfig;
import com.dorvinia.lizhifm.itnet.util.HostConfigHolder;
import com.dorvinia.lizhifm.sdk.platformtools.AppConstants;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppHandlers;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.TimedTask;
import com.dorvinia.lizhifm.sdk.platformtools.WorkerProfile;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.dorvinia.lizhifm.util.ServerConfigUtils;
import com.dorvinia.lizhifm.util.AppPreferences;
import com.dorvinia.lizhifm.util.startup.AsyncStartupTasks;
import com.dorvinia.lizhifm.util.boot.BootInitializer;

import fm.lz.client.info.ClientInfo;

/**
 * application life-cycle handling and process specific setup
 *
 */
public class LizhiApplication extends BaseApplication {

    /**
     * Chosen once by setupProcess from the current process name; it stays null when the name
     * matches none of the three delegates, so each use below checks for null first.
     */
    private ProcessDelegate processSetup;
    /**
     * Static and replaced by each constructor call; it posts work to the "init" thread, where
     * onCreate runs the process-setup polling task.
     */
    public static Handler initHandler;

    public LizhiApplication(Application application) {

        super(application);

        // The thread must be started before getLooper, because HandlerThread.getLooper returns
        // null for a thread that is not alive and otherwise waits until the looper exists.
        HandlerThread handlerThread = new HandlerThread("init");
        handlerThread.start();
        initHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * setup process specific resources and states.
     *
     * @return false if the process name is not available yet
     */
    private boolean setupProcess() {

        // Only the first call that finds a process name assigns a delegate; any later call keeps
        // it, logs, and still returns true.
        if (this.processSetup == null) {

            String processName = AppContext.getCurrentProcessName();
            // A null name means it is not known yet; returning false makes the polling loop in
            // onCreate sleep 100 ms and call again.
            if (processName == null) {
                LogUtils.warn("get process name failed, retry later");
                return false;
            }

            // Names are compared exactly; a name matching none of them leaves processSetup null
            // but still returns true, which ends the polling loop.
            if (processName.equals(MainProcessDelegate.processName)) {
                this.processSetup = new MainProcessDelegate(application);
            } else if (processName.equals(PlayerProcessDelegate.processName)) {
                this.processSetup = new PlayerProcessDelegate(application);
            } else if (processName.equals(PushProcessDelegate.processName)) {
                this.processSetup = new PushProcessDelegate(application);
            }

        } else {
            LogUtils.warn("skipped update process name, already setup as %s", this.processSetup);
        }

        return true;
    }

    /**
     * 为动态服务提供自己的信息
     */
    void setupDeviceInfo() {
        ClientInfo.put(AppContext.getContext(), "deviceFingerprintType", "1");
        ClientInfo.put(AppContext.getContext(), "deviceFingerprint", com.wbtech.cobubclient.DeviceFingerprint.get());
        SessionDBHelper sessionDBHelper = SessionManager.getSessionDBHelper();
        // The session key is written only when a session helper exists and a user is logged in;
        // otherwise this call puts no sessionKey entry.
        if (sessionDBHelper != null && sessionDBHelper.isLoggedIn()) {
            ClientInfo.put(AppContext.getContext(), "sessionKey", sessionDBHelper.getValue(14, ""));
        }
        ClientInfo.put(AppContext.getContext(), "deviceId", StringUtils2.getDeviceId(AppContext.getContext()));
        // For example, SDK level 30 produces "Android30".
        ClientInfo.put(AppContext.getContext(), "deviceType", "Android" + Build.VERSION.SDK_INT);
        ClientInfo.put(AppContext.getContext(), "clientVersion", "1.0.1");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        setupDeviceInfo();
        // save debug status
        AppHandlers.isDebug = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        BootInitializer.init();
        // configureAppConfig reads AppHandlers.isDebug, so it has to run after the flag is
        // assigned above.
        configureAppConfig();
        // onCreate runs on the process's main thread, so this records that thread's id for
        // WorkerProfile.
        WorkerProfile.setMainThreadId(Thread.currentThread().getId());

        // Can be null while the name is unknown; then none of the equals checks below match, and a
        // debuggable build falls back to server 1 (staging).
        String processName = AppContext.getCurrentProcessName();
        LogUtils.debug("Application onCreate() at process:%s", processName);


        //初始化服务器环境
        if (!AppHandlers.isDebug) {
            // In a non-debuggable build the stored server choice is never read.
            HostConfigHolder.hostConfig = HostConfig.PRODUCTION;
        } else {
            int server;
            // Production is preset because the switch has no default: a stored value outside 1 to
            // 5 leaves production in place.
            HostConfigHolder.hostConfig = HostConfig.PRODUCTION;
            // Each process reads its own stored choice; the main process is named after the
            // package, the others carry the ":push" or ":player" suffix.
            if (application.getPackageName().equals(processName)) {
                server = ServerConfigUtils.readInt(ServerConfigUtils.serverMainPath);
            } else if ((application.getPackageName() + ":push").equals(processName)) {
                server = ServerConfigUtils.readInt(ServerConfigUtils.serverPushPath);
            } else if ((application.getPackageName() + ":player").equals(processName)) {
                server = ServerConfigUtils.readInt(ServerConfigUtils.serverPlayerPath);
            } else {
                server = 1;
            }
            LogUtils.debug("Application onCreate() server=%s", server);
            switch (server) {
                case 1:
                    HostConfigHolder.hostConfig = HostConfig.STAGING;
                    break;
                case 2:
                    HostConfigHolder.hostConfig = HostConfig.TESTING;
                    break;
                case 3:
                    HostConfigHolder.hostConfig = HostConfig.PRODUCTION;
                    break;
                case 4:
                    // custom host in "host:port" form
                    HostConfigHolder.hostConfig = HostConfig.STAGING;
                    String host = ServerConfigUtils.loadHost();
                    ToastUtils.showToast(AppContext.getContext(), host);
                    // Only a non-empty value containing ':' is applied; otherwise plain staging
                    // stays. For "devhost:8080" the split gives httpHost "devhost", httpPort 8080,
                    // socketHost {"devhost"} and socketPort {8080}. A non-numeric port makes
                    // Integer.valueOf throw NumberFormatException out of onCreate, and text after
                    // a second colon is ignored.
                    if (!StringUtils.isNullOrEmpty(host) && host.contains(":")) {
                        String[] hostAndPorts = host.split(":");
                        int[] ports = new int[]{Integer.valueOf(hostAndPorts[1])};
                        // These writes go to the object held by HostConfig.STAGING, since
                        // hostConfig refers to it, so later uses of STAGING in this process see
                        // the custom host too.
                        HostConfigHolder.hostConfig.httpHost = hostAndPorts[0];
                        HostConfigHolder.hostConfig.httpPort = Integer.valueOf(hostAndPorts[1]);
                        HostConfigHolder.hostConfig.socketHost = new String[]{hostAndPorts[0]};
                        HostConfigHolder.hostConfig.socketPort = ports;
                        LogUtils.debug("Application onCreate() socketHost=%s,socketPort=%s", HostConfigHolder.hostConfig.socketHost, HostConfigHolder.hostConfig.socketPort);
                    }
                    break;
                case 5:
                    HostConfigHolder.hostConfig = HostConfig.STAGING_116;
                    break;

            }
        }


        // The task wraps a loop that blocks the init thread, calling setupProcess every 100 ms
        // until it returns true, so no delegate is chosen while the process name is unavailable.
        TimedTask timedInit = new TimedTask(2000L, 0) {
            @Override
            protected Object execute() {
                return trySetupProcess();
            }

            protected Integer trySetupProcess() {
                while (!setupProcess()) {
                    try {
                        // An interrupt is caught and ignored, so the loop keeps polling.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {

                    }
                }
                return null;
            }
        };
        timedInit.runOn(initHandler);
        // processSetup is assigned by the task above. initProcess runs here only if the delegate
        // is already set when runOn returns.
        if (processSetup != null) {
            processSetup.initProcess();
        }
        LogLevelSetter.setLogLevel();

        // Runs for every process whose name differs from the package name, including when the name
        // is still null; the main process skips these tasks.
        if (!application.getPackageName().equals(AppContext.getCurrentProcessName())) {
            AppConfigResolveTask appConfigResolveTask = new AppConfigResolveTask();
            // execute2 is called only when the task reports itself enabled.
            if (appConfigResolveTask.isEnabled()) {
                appConfigResolveTask.execute2();
            }
            AsyncStartupTasks.runAsyncTasks();
        }
    }

    private void configureAppConfig() {
            // The debug config flag is written only on first start, and is true only for a
            // debuggable build whose channel equals the literal compared here.
            if (AppPreferences.isFirstStart()) {
                AppConfig.setDebug(AppConstants.channel.equals("0LizhiFM") && AppHandlers.isDebug);
            }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        LogUtils.debug("configuration changed");
        super.onConfigurationChanged(newConfig);

        // Forwards to the delegate's releaseProcess after the base handling; nothing happens when
        // no delegate was chosen.
        if (processSetup != null) {
            processSetup.releaseProcess();
        }
    }


    @Override
    public void onTerminate() {
        super.onTerminate();

        // Forwards onProcessIdle to the delegate, if one was chosen, after the base handling.
        if (processSetup != null) {
            processSetup.onProcessIdle();
        }

    }

}
