package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import android.os.SystemClock;

/**
 * A request on the wire waiting for its reply, found again by its seq.
 */
public class Session {

    public final Request request;
    public final long sentTime;

    public Session(Request request) {
        this.request = request;
        this.sentTime = SystemClock.elapsedRealtime();
    }

    @Override
    public String toString() {
        return "Session{" + request + "}";
    }
}
