/*
 * Sorts enabled startup tasks into four lists by type code, with chainable addTask calls.
 * sortTasks can then rewrite the pool and async lists so that their async-capable tasks become one
 * composite task, which runs them one after another on a single thread.
 */
package com.dorvinia.lizhifm.app.startup;

import com.dorvinia.lizhifm.app.startup.task.StartupTask;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 启动耗时步骤分类
 */
class TaskRegistry {

    private List<StartupTask> mainTasks = new ArrayList<>();
    private List<StartupTask> poolTasks = new ArrayList<>();

    private List<StartupTask> asyncTasks = new ArrayList<>();

    private List<StartupTask> preCoreTasks = new ArrayList<>();

    public TaskRegistry addTask(StartupTask t, int type) {
        // Null tasks and tasks whose isEnabled is false are never stored.
        if (t == null || !t.isEnabled()) {
            return this;
        }

        // 1: main thread, 2: pool, 3: async, 4: before core init
        switch (type) {
            // A type code outside 1 to 4 matches no case, and the task is dropped without notice.
            case 1:
                mainTasks.add(t);
                break;
            case 2:
                poolTasks.add(t);
                break;
            case 3:
                asyncTasks.add(t);
                break;
            case 4:
                preCoreTasks.add(t);
                break;
        }

        return this;
    }


    /**
     * The main and pre-core lists are left as registered.
     */
    void sortTasks() {

        poolTasks = groupAsyncTasks(poolTasks);
        asyncTasks = groupAsyncTasks(asyncTasks);
    }

    /**
     * Merge all async tasks into one composite task when there are at least two of them.
     */
    private List<StartupTask> groupAsyncTasks(List<StartupTask> tasks) {

        if (tasks.isEmpty()) {
            return Collections.emptyList();
        }

        List<StartupTask> realTasks = new ArrayList<>(tasks.size());

        List<StartupTask> res = new ArrayList<>(tasks.size());

        for (StartupTask t : tasks) {
            if (t.isAsync()) {
                res.add(t);
            } else {
                realTasks.add(t);
            }
        }

        // Example: pool [A async, B, C async] becomes [B, Composite(A, C)]. Non-async tasks keep
        // their order and the composite goes last. With zero or one async task, the original list
        // is returned unchanged.
        if (res.size() >= 2) {
            StartupTask[] tArr = res.toArray(new StartupTask[res.size()]);
            realTasks.add(new CompositeTask(tArr));
            return realTasks;
        } else {
            return tasks;
        }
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

    List<StartupTask> getPreCoreTasks() {
        return preCoreTasks;
    }

    /**
     * Aggregate some non-Serial tasks into one task which just execute sequentially.
     */
    private class CompositeTask extends StartupTask {

        /**
         * Array order is the run order.
         */
        StartupTask[] tasks;

        CompositeTask(StartupTask[] tasks) {
            this.tasks = tasks;
        }

        @Override
        public boolean execute2() {
            // Subtask return values are ignored and true is always returned. An exception from one
            // subtask skips the rest.
            for (StartupTask task : tasks) {
                task.execute2();
                LogUtils.debug("STARTUP_petty_task_" + task);
            }
            return true;
        }
    }
}
