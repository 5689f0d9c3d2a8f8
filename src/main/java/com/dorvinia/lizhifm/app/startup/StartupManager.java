/*
 * Builds a TaskPlan when constructed and runs its task lists in phases. runBeforeCoreTasks runs
 * the pre-core tasks on the calling thread. start sends the pool tasks to background threads, runs
 * the main tasks on the caller, and blocks until every pool task has finished. After a 2000 ms
 * delay it submits the async tasks to the executor. Each task is bracketed by StartupTracer
 * markers or has its duration logged.
 */
package com.dorvinia.lizhifm.app.startup;

import com.dorvinia.lizhifm.app.startup.task.StartupTask;
import com.dorvinia.lizhifm.app.startup.tracing.StartupTracer;
import com.dorvinia.lizhifm.common.base.utils.thread.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动检测调度器
 */
public class StartupManager {

    /**
     * Delay in milliseconds between the end of start's blocking phase and the submission of the
     * async tasks.
     */
    private final int timeoutMs = 2000;

    private TaskPlan taskPlan;

    public StartupManager() {
        // setEnabled(true) must come before build() so build groups async-capable tasks. The task
        // lists stay null until build() runs.
        this.taskPlan = new TaskPlan();
        taskPlan.setEnabled(true);
        taskPlan.build();
    }

    /**
     * 执行init 基础方法之前耗时任务
     */
    public void runBeforeCoreTasks() {
        if (taskPlan.getPreCoreTasks().isEmpty()) {
            return;
        }
        for (StartupTask task : taskPlan.getPreCoreTasks()) {
            // The label comes from the task's toString. StartupTracer has a single task slot, so
            // each end marker closes the start just before it.
            StartupTracer.markTaskStart("MANGER_beforeCoreInit_task_" + task);
            task.execute2();
            StartupTracer.markTaskEnd();
        }
    }

    /**
     * Start tasks
     */
    public void start() {
        // Stays null when there are no pool tasks, so the await below is skipped.
        TaskLatch poolLatch = null;

        if (!taskPlan.getPoolTasks().isEmpty()) {
            // The count equals the number of pool tasks. Each runTask counts down once in a
            // finally block, so a task that throws still releases the wait.
            poolLatch = new TaskLatch(taskPlan.getPoolTasks().size());
            dispatchPoolTasks(poolLatch);
        }

        // Main tasks run here while the pool tasks proceed in parallel on the executor.
        runUiTasks();

        if (poolLatch != null) {
            // Blocks until every pool task has counted down. An interrupt is swallowed inside
            // await, and start carries on.
            poolLatch.await();
        }

        // 延迟
        final Timer timer = new Timer();
        // The Timer owns its own thread. This one-shot task only submits the async tasks and then
        // cancels the timer so that thread ends. Nothing waits for the async tasks.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 异步任务
                runAsyncTasks();
                timer.cancel();
            }
        }, timeoutMs);
    }

    /**
     * Run the ui tasks on the calling thread.
     */
    private void runUiTasks() {

        if (taskPlan.getMainTasks().isEmpty()) {
            return;
        }

        for (StartupTask task : taskPlan.getMainTasks()) {
            StartupTracer.markTaskStart("MANGER_ui_task_" + task);
            task.execute2();
            StartupTracer.markTaskEnd();
        }
    }

    /**
     * Hand the pool tasks to background threads.
     *
     * @param poolLatch counted down as each pool task finishes
     */
    private void dispatchPoolTasks(TaskLatch poolLatch) {
        for (final StartupTask t : taskPlan.getPoolTasks()) {
            poolLatch.runTask(t);
        }
    }

    /**
     * Execute the async tasks in background threads.
     */
    private void runAsyncTasks() {

        if (taskPlan.getAsyncTasks().isEmpty()) {
            return;
        }

        for (final StartupTask t : taskPlan.getAsyncTasks()) {
            ThreadExecutor.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    // The duration is logged only when execute2 returns normally.
                    long cost = System.currentTimeMillis();
                    t.execute2();
                    // 执行时间数量统计
                    LogUtils.debug("STEPCOUNT：KEY:%s,TAG:%s,COUNT:%d", 9, "STARTUP_MANGER_async_task_" + t,
                            System.currentTimeMillis() - cost);
                }
            }, 2);
        }
    }
}
