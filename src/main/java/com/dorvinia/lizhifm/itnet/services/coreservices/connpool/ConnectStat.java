package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

/**
 * Figures of one connect attempt or of one connection, carried with the state events of a
 * connect loop (ConnectListener.onConnectEvent).
 */
public class ConnectStat {

    public HostAddress address;
    public boolean valid;
    public boolean enabled;
    /** Wall-clock ms. */
    public long startTime;
    public long endTime;
    /** Nanoseconds the socket connect took. */
    public long connectCost;
    /** 0 for a connected attempt, -1 for a failed one. */
    public int result;
    public String netType;
    public int type;

    @Override
    public String toString() {
        return "ConnectStat{address=" + address + ", valid=" + valid + ", result=" + result
                + ", type=" + type + ", netType=" + netType + "}";
    }
}
