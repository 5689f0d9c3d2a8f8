// Stand-in for Huawei HMS core's ConnectionResult (not served): why a client did not connect.
package com.huawei.hms.api;

public class ConnectionResult {

    /** No HMS core on this device. */
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
