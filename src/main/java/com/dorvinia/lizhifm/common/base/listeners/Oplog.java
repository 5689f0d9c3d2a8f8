package com.dorvinia.lizhifm.common.base.listeners;

/**
 * One change made on this device, waiting to go to the server with the next sync.
 */
public class Oplog {

    private final int cmd;
    private final byte[] data;

    public Oplog(int cmd, byte[] data) {
        this.cmd = cmd;
        this.data = data;
    }

    public int getCmd() {
        return cmd;
    }

    public byte[] getData() {
        return data;
    }
}
