package com.dorvinia.lizhifm.app.startup;

import com.dorvinia.lizhifm.app.startup.task.StartupTask;
import com.dorvinia.lizhifm.common.base.utils.thread.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.concurrent.CountDownLatch;

/**
 * The common latch.
 * 异步任务发射器，负责协调
 * {@link #latch}
 */
class TaskLatch {

    CountDownLatch latch;

    /**
     * The count must equal the number of runTask calls. Fewer calls leave await blocked, and more
     * let it return before the extra tasks end.
     */
    TaskLatch(int count) {
        this.latch = new CountDownLatch(count);
    }

    /**
     * Execute a task in background thread and attach a execute-end callback.
     * In the callback, {@link #latch} countdown 1.
     *
     * @param task the task need to execute
     */
    void runTask(final StartupTask task) {
        // The task body and its countDown run together on an executor thread, so await returns
        // only after execute2 has finished.
        ThreadExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                long cost = System.currentTimeMillis();

                try {
                    task.execute2();
                } finally {
                    // 监听任务执行是否结束，countDown 1
                    latch.countDown();
                }
                LogUtils.debug("STEPCOUNT：KEY:%s,TAG:%s,COUNT:%d", 9, "STARTUP_MANGER_init_task_" + task, System.currentTimeMillis() - cost);
            }
        }, 2);
    }

    void await() {
        try {
            // An interrupt is logged and ends the wait early. The caller then carries on while
            // pool tasks may still be running.
            latch.await();
        } catch (InterruptedException e) {
            LogUtils.verbose(e);
        }
    }
}
