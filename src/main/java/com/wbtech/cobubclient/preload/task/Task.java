package com.wbtech.cobubclient.preload.task;

/**
 * One piece of device information gathered ahead of an analytics report. run() collects it and
 * publishes it with setResult then setStatus(STATUS_DONE); a task may finish later than run()
 * returns (a broadcast it waits for), so readers check the status before taking the result.
 */
public abstract class Task implements Runnable {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_DONE = 2;

    private volatile int status = STATUS_IDLE;
    private volatile String result;

    /**
     * The key the result is reported under.
     */
    public abstract String getTaskName();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isDone() {
        return status == STATUS_DONE;
    }
}
