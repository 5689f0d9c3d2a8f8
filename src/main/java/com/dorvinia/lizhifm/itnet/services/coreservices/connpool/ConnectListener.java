package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

/**
 * Told about connect attempts and about what a connect loop sees.
 */
public interface ConnectListener {

    /**
     * A connect task gave up on address.
     */
    void onConnectFailed(HostAddress address);

    /**
     * A state event of task (ConnectLoopTask.STATE_* and EVENT_*), delivered on the task's looper
     * in the order it happened. For EVENT_FRAME info is the Frame read; for EVENT_CONNECT_FAILED
     * and EVENT_CONNECTION_LOST it is the Integer result code.
     */
    void onConnectEvent(ConnectLoopTask task, int event, Object info, ConnectStat stat);
}
