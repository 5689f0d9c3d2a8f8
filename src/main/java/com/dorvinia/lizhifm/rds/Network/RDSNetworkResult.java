package com.dorvinia.lizhifm.rds.Network;

/**
 * Outcome of one upload. resultCode is the HTTP status, or -1 when no response was received.
 */
public class RDSNetworkResult {
    public int resultCode = -1;
    public String msg;

    public boolean isSuccess() {
        return resultCode == 200;
    }
}
