/*
 * Measures one interval in wall-clock milliseconds: start() stores the current time, and the first
 * getElapsedTime() call replaces it with the difference and keeps that value for later calls.
 * getElapsedTime() returns -1 before start(), and reset() lets the next start() begin a new
 * interval.
 */
package com.dorvinia.lizhifm.util;

/**
 * 计算耗时
 *
 */
public class ElapsedTimer {
    private boolean started;
    private boolean stopped;
    private long elapsedMillis;

    public boolean isStopped() {
        return stopped;
    }

    public void start() {
        if (!started) {
            elapsedMillis = System.currentTimeMillis();
            started = true;
        }
    }

    public long getElapsedTime() {
        if (!started) {
            return -1;
        }

        if (!stopped) {
            stopped = true;
            elapsedMillis = System.currentTimeMillis() - elapsedMillis;
        }
        return elapsedMillis;
    }

    public void reset() {
        stopped = started = false;
    }
}
