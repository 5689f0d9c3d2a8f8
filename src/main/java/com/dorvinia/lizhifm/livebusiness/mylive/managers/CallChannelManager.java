package com.dorvinia.lizhifm.livebusiness.mylive.managers;

import com.dorvinia.lizhifm.livebusiness.common.base.bean.ChannelInfo;

/**
 * The voice channel the anchor is connected to for a PK or call, and whether it is connected.
 */
public class CallChannelManager {

    private static final CallChannelManager instance = new CallChannelManager();
    private ChannelInfo channelInfo;
    private boolean connected;

    public static CallChannelManager getInstance() {
        return instance;
    }

    public synchronized void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public synchronized ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    /**
     * Records the connection state; reason is the caller's cause code (0 for a PK start or stop).
     */
    public synchronized void connectStatusChanged(boolean connected, int reason) {
        this.connected = connected;
    }

    public synchronized boolean isConnected() {
        return connected;
    }
}
