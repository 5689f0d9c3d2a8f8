/*
 * Declares every startup task and files each one in the registry under a type code: 1 main thread,
 * 2 pool, 3 async, 4 before core init. Many codes are chosen while build runs, from AppConfig
 * flags or integer preferences, so the same task can run on the main thread or be deferred. build
 * fills a TaskRegistry and optionally groups its lists. It then keeps references to the registry's
 * four lists, which the getters return; all four are null until build has run.
 */
package com.dorvinia.lizhifm.app.startup;

import com.dorvinia.lizhifm.app.startup.task.AppConfigResolveTask;
import com.dorvinia.lizhifm.app.startup.task.InitBqmmTask;
import com.dorvinia.lizhifm.app.startup.task.InitJniCrashTask;
import com.dorvinia.lizhifm.app.startup.task.InitRongPushTask;
import com.dorvinia.lizhifm.app.startup.task.InitWithAppConfigTask;
import com.dorvinia.lizhifm.app.startup.task.InitX5Task;
import com.dorvinia.lizhifm.app.startup.task.LoaderLibraryTask;
import com.dorvinia.lizhifm.app.startup.task.StartupTask;
import com.dorvinia.lizhifm.app.startup.task.StartupTasks;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.push.LZPushManager;
import com.dorvinia.lizhifm.util.AppPreferences;

import java.util.List;

/**
 * Configuration of all the app tasks
 * 启动时候调度流程
 */
class TaskPlan {

    /**
     * These fields point at the registry's own lists, not copies.
     */
    private List<StartupTask> mainTasks;
    private List<StartupTask> poolTasks;
    private List<StartupTask> asyncTasks;

    private List<StartupTask> preCoreTasks;

    /**
     * When true, build merges async-capable pool and async tasks into composite tasks. It must be
     * set before build to have any effect.
     */
    private boolean enabled;

    /**
     * The order of the addTask calls is the run order inside each list, because the registry
     * appends. The flags and preferences are read here, when the plan is built, not when the tasks
     * run. Preference checks come in two forms. With default 1 tested by == 1, a missing value
     * gives type 1 (main thread) and a stored 2 gives type 3 (async). With default 0 tested by !=
     * 0, a missing value gives type 3 and any nonzero value gives type 1.
     */
    void build() {
        // 任务类型: 1 主线程, 2 线程池, 3 异步, 4 核心初始化之前
        TaskRegistry reg = new TaskRegistry()
                // LibraryLoader
                .addTask(new LoaderLibraryTask(), 4)
                .addTask(new InitBqmmTask(), 4)
                .addTask(new InitRongPushTask(), 4)
                // 初始化AppConfig配置
                .addTask(new AppConfigResolveTask(), 1)

                .addTask(new InitWithAppConfigTask(), 1)

                // ImageLoader
                .addTask(new StartupTasks.InitImageLoaderTask(), 2)

                .addTask(new StartupTasks.GetPlayListTask(), 1)

                // 初始化x5 webview
                .addTask(new InitX5Task(), 2)

                // 初始化JNI CRASH 捕捉
                .addTask(new InitJniCrashTask(), AppConfig.getInstance().isJniCrashLaunchInMainThread() ? 1 : 3)

                // ComponentAdmasterStartupTask
                .addTask(new StartupTasks.ComponentAdmasterStartupTask(), AppConfig.getInstance().isAdmasterLaunchInMainThread() ? 1 : 3)

                // 处理emoji表情初始化
                .addTask(new StartupTasks.EmojiStartupTask(), AppConfig.getInstance().isEmojiLaunchInMainThread() ? 1 : 3)
                // RDSStartTask

                .addTask(new StartupTasks.RdsStartupTask(), AppConfig.getInstance().isRdsLaunchInMainThread() ? 1 : 3)
                // Cobub统计 和 Competitor统计
                .addTask(new StartupTasks.CobubAndEventCompetitorStartupTask(), AppConfig.getInstance().isCobubLaunchInMainThread() ? 1 : 3)

                // CobubEncryptAgent 统计初始化
                .addTask(new StartupTasks.CobubEncryptAgentStartupTask(), AppPreferences.getInt("COBUB_LAUNCH_IN_MAINTHREAD_SP_KEY", 1) == 1 ? 1 : 3)

                // TalkingDataStartupTask在线数据分析
                .addTask(new StartupTasks.TalkingDataStartupTask(), AppPreferences.getInt("TALKING_DATA_LAUNCH_IN_MAINTHREAD_SP_KEY", 0) != 0 ? 1 : 3)

                // 听云
                .addTask(new StartupTasks.TingyunStartupTask(), AppPreferences.getInt("TINGYUN_LAUNCH_IN_MAINTHREAD_SP_KEY", 1) == 1 ? 1 : 3)

                // Umeng//UmengSDK初始化
                .addTask(new StartupTasks.UmengStartupTask(), AppPreferences.getInt("UMENT_LAUNCH_IN_MAINTHREAD_SP_KEY", 0) != 0 ? 1 : 3)

                // irMonitorStartupTask//irMonitorSdk的初始化
                .addTask(new StartupTasks.IrmonitorStartupTask(), AppPreferences.getInt("IRMONITOR_LAUNCH_IN_MAINTHREAD_SP_KEY", 0) != 0 ? 1 : 3)

                // EguanStartupTask//EguanSDK初始化

                .addTask(new StartupTasks.EguanStartupTask(), AppPreferences.getInt("EGUAN_LAUNCH_IN_MAINTHREAD_SP_KEY", 1) == 1 ? 1 : 3)

                // BugsnagStartupTask//bugsnagsdk初始化

                .addTask(new StartupTasks.BugsnagStartupTask(), AppPreferences.getInt("BUGSNAG_LAUNCH_IN_MAINTHREAD_SP_KEY", 1) == 1 ? 1 : 3)

                // GeXiangStartupTask//GinsightSDK初始化
                .addTask(new StartupTasks.GeXiangStartupTask(),  AppPreferences.getInt("GINSIGHT_LAUNCH_IN_MAINTHREAD_SP_KEY", 0) != 0 ? 1 : 3)

                // PushSdkStartupTask
                .addTask(new StartupTasks.PushSdkStartupTask(),  LZPushManager.getInstance().isLaunchInMainThread() ? 1 : 3)

                .addTask(new StartupTasks.AppFirstStartTask(), 3)

                // netCheck
                .addTask(new StartupTasks.NetCheckerStartupTask(), 3)

                // daemon
                .addTask(new StartupTasks.DaemonStartupTask(), 1)

                // buglyStartupTask
                .addTask(new StartupTasks.BuglyStartupTask(), 3)

                .addTask(new StartupTasks.WeexStartupTask(), AppPreferences.getInt("WEEX_LAUNCHINMAINTHREAD_SP_KEY", 0) != 0 ? 1 : 3);

        // Without sorting, every pool and async task stays a separate entry in registration order.
        if (enabled) {
            reg.sortTasks();
        }
        mainTasks = reg.getMainTasks();
        poolTasks = reg.getPoolTasks();
        asyncTasks = reg.getAsyncTasks();
        preCoreTasks = reg.getPreCoreTasks();
    }


    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    List<StartupTask> getMainTasks() {
        return mainTasks;
    }

    List<StartupTask> getPoolTasks() {
        return poolTasks;
    }

    List<StartupTask> getAsyncTasks() {
        return asyncTasks;
    }

    public List<StartupTask> getPreCoreTasks() {
        return preCoreTasks;
    }
}
