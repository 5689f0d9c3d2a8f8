package com.dorvinia.lizhifm.itnet.services.coreservices;

/**
 * Traffic counters of the long connection in this process: bytes written and read.
 */
public class NetStatWatch {

    private long sentBytes;
    private long receivedBytes;

    public synchronized void addSent(long bytes) {
        sentBytes += bytes;
    }

    public synchronized void addReceived(long bytes) {
        receivedBytes += bytes;
    }

    public synchronized long getSentBytes() {
        return sentBytes;
    }

    public synchronized long getReceivedBytes() {
        return receivedBytes;
    }
}
