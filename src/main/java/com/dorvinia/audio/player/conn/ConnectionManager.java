/*
 * One process-wide ConnectionManager owns one TaskService. The service gives download tasks
 * increasing int ids, keeps them in a SparseArray and starts each task on a new thread. All of its
 * methods are synchronized on the service, so id assignment and the map stay consistent across
 * threads. pause, resume and remove ignore ids they do not know.
 */
package com.dorvinia.audio.player.conn;

import android.util.SparseArray;

/**
 * Holds the player's download tasks; each task runs on its own thread.
 */
public class ConnectionManager {

    private static final ConnectionManager instance = new ConnectionManager();
    private final TaskService taskService = new TaskService();

    public static ConnectionManager getInstance() {
        return instance;
    }

    public TaskService getTaskService() {
        return taskService;
    }

    /** Adds, pauses, resumes and removes download tasks by id. */
    public static class TaskService {

        private final SparseArray<SplitTask> tasks = new SparseArray<>();
        private int nextId;

        /**
         * Starts downloading request's stream from byte start into filePath; returns the task id.
         */
        public synchronized int addCommnTask(ConnectionRequest request, int retry, long start, String filePath,
                                             SplitCallbackListener callback,
                                             SplitTask.NeedCheckNetworkInterface networkCheck) {
            // Ids start at 0 and rise by one for each task, and are never reused within the
            // process.
            int id = nextId++;
            SplitTask task = new SplitTask(id, request, retry, start, filePath, callback);
            // The task is put in the map before its thread starts, so removeTask or pauseTask can
            // reach it as soon as the id is returned.
            tasks.put(id, task);
            new Thread(task, "split-task-" + id).start();
            return id;
        }

        public synchronized void pauseTask(int id) {
            SplitTask task = tasks.get(id);
            if (task != null) {
                task.pause();
            }
        }

        public synchronized void resumeTask(int id) {
            SplitTask task = tasks.get(id);
            if (task != null) {
                task.resume();
            }
        }

        public synchronized void removeTask(int id) {
            SplitTask task = tasks.get(id);
            if (task != null) {
                // The task is taken out of the map before it is cancelled. After that,
                // isRunningTask reports false for the id and further calls with it do nothing.
                tasks.remove(id);
                task.cancel();
            }
        }

        public synchronized boolean isRunningTask(int id) {
            SplitTask task = tasks.get(id);
            // Returns false for an unknown or removed id, and also for a task whose run has ended
            // or that was cancelled.
            return task != null && task.isRunning();
        }
    }
}
