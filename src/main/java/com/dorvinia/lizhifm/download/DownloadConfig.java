package com.dorvinia.lizhifm.download;

/**
 * Thread limits of the download manager: maxThreadNum downloads run at once, each over threadNum
 * connections.
 */
public class DownloadConfig {

    private int maxThreadNum = 3;
    private int threadNum = 1;

    public int getMaxThreadNum() {
        return maxThreadNum;
    }

    public void setMaxThreadNum(int maxThreadNum) {
        this.maxThreadNum = maxThreadNum;
    }

    public int getThreadNum() {
        return threadNum;
    }

    public void setThreadNum(int threadNum) {
        this.threadNum = threadNum;
    }
}
