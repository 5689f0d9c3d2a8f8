/*
 * Bootstraps each app process as the Android Application, handing most lifecycle work to a
 * LizhiApplication delegate created in the constructor. In attachBaseContext it installs MultiDex,
 * sets up AppContext, and, only when flags in the shared preferences are set, installs Tinker
 * through Bugly and starts a DaemonClient with two service/receiver process pairs. onCreate
 * registers three router components, forwards to the delegate, closes the startup trace and then
 * runs AppInitializer. The memory callbacks forward to the delegate and, only in the process named
 * by MainProcessDelegate.processName, release Glide caches.
 */
package com.dorvinia.lizhifm;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.luojilab.component.componentlib.router.Router;
import com.marswin89.marsdaemon.DaemonClient;
import com.marswin89.marsdaemon.DaemonConfigurations;
import com.marswin89.marsdaemon.DaemonConfigurations.DaemonConfiguration;
import com.marswin89.marsdaemon.DaemonConfigurations.DaemonListener;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.bugly.beta.Beta;
import com.dorvinia.lizhifm.app.MainProcessDelegate;
import com.dorvinia.lizhifm.app.startup.tracing.StartupTracer;
import com.dorvinia.lizhifm.commonbusiness.common.service.JobReceiver;
import com.dorvinia.lizhifm.commonbusiness.common.service.JobService;
import com.dorvinia.lizhifm.commonbusiness.common.service.ScheduleReceiver;
import com.dorvinia.lizhifm.commonbusiness.common.service.ScheduleService;
import com.dorvinia.lizhifm.initializer.AppInitializer;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.util.DiskCacheUtil;

@NBSInstrumented
public class AppShell extends Application {
    public static final String TAG = "[App start]";
    
    private DaemonClient daemonClient;
    private ApplicationLike applicationLike;
    /**
     * The constructor runs before attachBaseContext, so marking the start here puts base-context
     * setup inside the traced span. Creating the delegate now means every later lifecycle forward
     * has a non-null target.
     */
    public AppShell() {
        StartupTracer.markApplicationStart();
        applicationLike = new LizhiApplication(this);
    }
    @Override
    protected void attachBaseContext(Context base) {
        NBSAppInstrumentation.attachBaseContextBeginIns(base);
        super.attachBaseContext(base);
        // MultiDex is installed right after super.attachBaseContext so that classes outside the
        // primary dex can be loaded by the steps below.
        MultiDex.install(this);
        try {
            SharedPreferences sharedPreferences = base.getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE);
            // Only a stored value of exactly 1 enables Tinker; a missing key reads as 0. Any
            // failure is only logged, so startup goes on.
            if (sharedPreferences.getInt("BUGLY_ENABLE_SP_KEY", 0) == 1) {
                Beta.installTinker();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        AppContext.setup(base);
        AppContext.setApplication(this);
        try {
            LogUtils.error("DaemonTask：attachBaseContext");
            SharedPreferences sharedPreferences = base.getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE);
            // The daemon follows the same opt-in rule: it needs the key set to 1, and an exception
            // only logs its message.
            if (sharedPreferences.getInt("DAEMON_ENABLE_SP_KEY", 0) == 1) {
                LogUtils.error("DaemonTask：attachBaseContext DaemonClient init");
                daemonClient = new DaemonClient(createDaemonConfigurations());
                // daemonClient stays null when the flag is off.
                daemonClient.onAttachBaseContext(base);
            }
        } catch (Exception e) {
            LogUtils.error("DaemonTask：attachBaseContext exception =%s", e.getMessage());
        }
        NBSAppInstrumentation.attachBaseContextEndIns();
    }
    private DaemonConfigurations createDaemonConfigurations() {
        //配置自己的守护服务相关配置
        LogUtils.error("DaemonTask：createDaemonConfigurations");
        // Each configuration pairs a process name with the fully qualified names of a service
        // class and a receiver class.
        DaemonConfiguration configuration1 = new DaemonConfiguration(
                "com.dorvinia.lizhifm:notify",
                JobService.class.getCanonicalName(),
                JobReceiver.class.getCanonicalName());

        DaemonConfiguration configuration2 = new DaemonConfiguration(
                "com.dorvinia.lizhifm:push",
                ScheduleService.class.getCanonicalName(),
                ScheduleReceiver.class.getCanonicalName());
        //可选配置，配置守护进程服务状态回调
        DaemonListener listener = new DaemonEventLogger();

        return new DaemonConfigurations(configuration1, configuration2,  listener);
    }
    /**
     * Only logs the daemon's state callbacks and has no other effect.
     */
    class DaemonEventLogger implements DaemonListener {
        public void onPersistentStart(Context context) {
            LogUtils.error("DaemonTask：onPersistentStart");

        }
        public void onDaemonAssistantStart(Context context) {
            LogUtils.error("DaemonTask：onDaemonAssistantStart");
        }
        public void onWatchDaemonDaed() {
            LogUtils.error("DaemonTask：onWatchDaemonDaed");
        }
    }
    @Override
    public void onCreate() {
        NBSAppInstrumentation.applicationCreateBeginIns();
        super.onCreate();
        // The process name is read before anything else runs; a null name skips AppInitializer but
        // not component registration or the delegate.
        String currentProcessName = AppContext.getCurrentProcessName();
        registerComponents();
        applicationLike.onCreate();
        // The end mark comes after the delegate's onCreate but before AppInitializer, so the
        // initializer's work falls outside the traced span.
        StartupTracer.markApplicationEnd();

        if (currentProcessName != null) {
            AppInitializer.initialize(this);
        }
        NBSAppInstrumentation.applicationCreateEndIns();
    }

    private void registerComponents() {
        Router.registerComponent("com.dorvinia.lizhifm.applike.HostAppLike"); // 注册主App APPLIKE
        Router.registerComponent("com.dorvinia.lizhifm.socialbusiness.applike.SocialAppLike"); // 注册组件APPLIKE
        Router.registerComponent("com.dorvinia.lizhifm.livebusiness.applike.LiveAppLike"); // 注册组件APPLIKE
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applicationLike.onConfigurationChanged(newConfig);
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        applicationLike.onLowMemory();
        LogUtils.error("AppShell onLowMemory.....................");

        try {
            // Comparing with MainProcessDelegate.processName limits the Glide clear to that one
            // process. A thrown exception is caught, so the callback still returns normally.
            if (MainProcessDelegate.processName.equals(AppContext.getCurrentProcessName()))
                Glide.get(this).clearMemory();
        } catch (Exception exception) {
            exception.printStackTrace();
            LogUtils.error("AppShell onLowMemory.....................Exception");
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        applicationLike.onTerminate();
        LogUtils.error("AppShell onTerminate()................");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        applicationLike.onTrimMemory(level);
        LogUtils.error("AppShell onTrimMemory................" + level);

        try {
            if (MainProcessDelegate.processName.equals(AppContext.getCurrentProcessName())) {

                // Only TRIM_MEMORY_UI_HIDDEN (20) empties Glide's memory cache and clears the disk
                // cache. trimMemory(level) runs for every level, including after that full clear.
                if (level == TRIM_MEMORY_UI_HIDDEN) {
                    Glide.get(this).clearMemory();
                    LogUtils.error("AppShell onTrimMemory................clearMemory()" + level);
                    DiskCacheUtil.getInstance().clearCache(this);
                }
                Glide.get(this).trimMemory(level);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            LogUtils.error("AppShell onTrimMemory.....................Exception");
        }
    }

}
