package com.dorvinia.lizhifm.itnet.services.coreservices;

import android.os.RemoteException;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * One request in the core service: the app's IReqResp, where its end goes (RequestResponse), and
 * the account it is signed with. RequestSender.createContext builds it, RequestSender.send puts it
 * on the wire and sets its thread id, and CoreService2's queue holds it by netid.
 *
 * Thread id: 0 until sent, above 10 once a send succeeded, negative after a failed send.
 */
public class AutoAuthContext implements RequestContext {

    public static final int STATUS_NEW = 0;
    public static final int STATUS_SENT = 1;
    public static final int STATUS_CANCELED = 2;
    public static final int STATUS_DONE = 3;
    public static final int STATUS_RELEASED = 4;

    /** Sends a waiting request may still take: a failed send uses one. */
    public static final int MAX_RETRIES = 3;

    public IReqResp reqResp;
    public RequestResponse response;
    public AccountInfo accInfo;

    /**
     * Set by a server throttle entry (PushManager2); -1 while none applies, 0 when the entry
     * drops the op.
     */
    public int opTimes = -1;
    private int hopperTimes;
    private int hopperLeft;

    private int threadId;
    private int retries = MAX_RETRIES;
    private int status = STATUS_NEW;
    private int errType;
    private int errCode;

    public AutoAuthContext(IReqResp reqResp, RequestResponse response, AccountInfo accInfo) {
        this.reqResp = reqResp;
        this.response = response;
        this.accInfo = accInfo;
    }

    @Override
    public IReqResp getRequest() {
        return reqResp;
    }

    /**
     * The auth request (op 1) goes ahead of everything else.
     */
    @Override
    public int getPriority() {
        try {
            return reqResp != null && reqResp.getOP() == 1 ? 1 : 0;
        } catch (RemoteException e) {
            LogUtils.info(e);
            return 0;
        }
    }

    /**
     * A reply that arrives for a canceled context is dropped. A later send (a resend after
     * re-auth) makes it live again.
     */
    @Override
    public synchronized void cancel() {
        if (status != STATUS_RELEASED) {
            status = STATUS_CANCELED;
        }
    }

    /**
     * Records the result the context ends with when no server reply decides it: CoreService2
     * gives the auth context the type and reason of its auth before it is sent.
     */
    @Override
    public synchronized void complete(int errType, int errCode) {
        this.errType = errType;
        this.errCode = errCode;
    }

    public synchronized int getErrType() {
        return errType;
    }

    public synchronized int getErrCode() {
        return errCode;
    }

    @Override
    public synchronized int getStatus() {
        return status;
    }

    @Override
    public synchronized int getThreadId() {
        return threadId;
    }

    /**
     * Called by the sender: a positive id (above 10) marks the context sent, a negative one a
     * failed send, which uses up one retry.
     */
    public synchronized void setThreadId(int threadId) {
        this.threadId = threadId;
        if (threadId < 0) {
            retries--;
        } else if (status != STATUS_RELEASED) {
            status = STATUS_SENT;
        }
    }

    /**
     * None while the request is on the wire or answered: CoreService2 resends or fails only the
     * requests that wait (never sent, a failed send, or canceled for a re-auth).
     */
    @Override
    public synchronized int getRetries() {
        return status == STATUS_SENT || status == STATUS_DONE ? 0 : retries;
    }

    /**
     * Marks the reply delivered; the sender calls it before handing the end to response.
     */
    public synchronized void done() {
        if (status != STATUS_RELEASED) {
            status = STATUS_DONE;
        }
    }

    @Override
    public synchronized void release() {
        status = STATUS_RELEASED;
        retries = 0;
    }

    public synchronized void setHopperTimes(int times, int left) {
        this.hopperTimes = times;
        this.hopperLeft = left;
    }

    public synchronized int getHopperTimes() {
        return hopperTimes;
    }

    public synchronized int getHopperLeft() {
        return hopperLeft;
    }

    @Override
    public String toString() {
        int op = -1;
        try {
            op = reqResp == null ? -1 : reqResp.getOP();
        } catch (RemoteException e) {
            LogUtils.info(e);
        }
        return "AutoAuthContext{op=" + op + ", threadId=" + threadId + ", retries=" + retries
                + ", status=" + status + ", opTimes=" + opTimes + "}";
    }
}
