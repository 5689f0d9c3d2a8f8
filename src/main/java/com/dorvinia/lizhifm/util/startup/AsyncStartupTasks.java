package com.dorvinia.lizhifm.util.startup;

import com.dorvinia.lizhifm.app.startup.task.FeedbackUpdateTask;
import com.dorvinia.lizhifm.app.startup.task.StartupTask;
import com.dorvinia.lizhifm.common.base.utils.thread.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Background work that a process starts once it is up and that nothing waits for: the feedback
 * questionnaire update. The main process runs these from AppInitializer, the other processes
 * from LizhiApplication. Each enabled task is handed to the shared pool on its own.
 */
public class AsyncStartupTasks {

    private static boolean started;

    /**
     * Only the first call in a process submits the tasks; later calls do nothing.
     */
    public static synchronized void runAsyncTasks() {
        if (started) {
            return;
        }
        started = true;
        for (final StartupTask task : buildTasks()) {
            if (!task.isEnabled()) {
                continue;
            }
            ThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    long cost = System.currentTimeMillis();
                    task.execute2();
                    LogUtils.debug("STEPCOUNT：KEY:%s,TAG:%s,COUNT:%d", 9, "STARTUP_async_task_" + task,
                            System.currentTimeMillis() - cost);
                }
            }, 3);
        }
    }

    private static List<StartupTask> buildTasks() {
        List<StartupTask> tasks = new ArrayList<StartupTask>();
        tasks.add(new FeedbackUpdateTask());
        return tasks;
    }
}
