package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import com.dorvinia.lizhifm.itnet.services.coreservices.AutoAuthContext;

/**
 * One request for the long connection: the context it belongs to, its op, the seq its reply will
 * carry and the payload. endCode says why it ended without a reply (PoolConnection.END_*).
 */
public class Request {

    public final AutoAuthContext context;
    public final int op;
    public final int seq;
    public final byte[] payload;
    public volatile int endCode = PoolConnection.END_CONNECTION;

    public Request(AutoAuthContext context, int op, int seq, byte[] payload) {
        this.context = context;
        this.op = op;
        this.seq = seq;
        this.payload = payload;
    }

    public Frame toFrame() {
        return new Frame(op, seq, payload);
    }

    @Override
    public String toString() {
        return "Request{op=" + op + ", seq=" + seq + ", length=" + (payload == null ? 0 : payload.length) + "}";
    }
}
