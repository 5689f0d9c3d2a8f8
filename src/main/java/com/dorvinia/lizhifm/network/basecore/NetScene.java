/*
 * Base for one request flow tied to protobuf message type T. doScene stores the dispatcher and end
 * callback, then calls the subclass's startScene, which sends through sendRequest. sendRequest
 * spends a per-instance send budget, wraps the request in a ReqResp and hands it to the
 * dispatcher. That ReqResp clears netId when a reply arrives, which decides whether cancel reaches
 * the dispatcher. Subclasses tune behaviour by overriding the limit, security check, timeout,
 * priority and similar hooks.
 */
package com.dorvinia.lizhifm.network.basecore;

import android.os.Handler;

import com.google.protobuf.GeneratedMessageLite;
import com.dorvinia.lizhifm.itnet.network.Dispatcher;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.MultiDispatchState;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import junit.framework.Assert;

public abstract class NetScene<T extends GeneratedMessageLite> {

    private Dispatcher dispatcher;
    /**
     * When set, replies are posted to this handler instead of a new thread.
     */
    public Handler handler;
    public boolean started = false;
    /**
     * Set at construction and refreshed by setDispatcher.
     */
    public long lastActiveTime = StringUtils2.getCurrentTimeMillis();

    public BaseSceneReqResp<T> sceneReqResp;
    protected ITNetSceneEnd<T> sceneEnd;
    private ReqResp reqResp;
    private int netId = -1;

    /**
     * -99 marks the budget as not yet read; the first sendRequest replaces it with
     * getSecurityLimit().
     */
    private int securityCount = -99;

    public void setReqResp(BaseSceneReqResp baseSceneReqResp) {
        sceneReqResp = baseSceneReqResp;
    }

    public int doScene(Dispatcher dis, ITNetSceneEnd<T> callback) {
        this.dispatcher = dis;
        this.sceneEnd = callback;
        return startScene();
    }

    public abstract int startScene();

    protected int sendRequest(ITReqResp reqResp, ResponseHandle netcen) {
        // With the default limit of 1, the first call sets the count to 1, passes isLimited and
        // drops it to 0; a second call on the same instance is refused with -1.
        if (securityCount == -99) {
            securityCount = this.getSecurityLimit();
            LogUtils.debug("initilized security limit count to %d", securityCount);
        }

        if (this.getSecurityLimit() > 1) {
            MultiDispatchState state = this.checkSecurity(reqResp);
            switch (state) {
                case EUnchecked:
                    // This assertion always fails, so a scene whose limit is above 1 must override
                    // checkSecurity to return something other than EUnchecked.
                    Assert.assertTrue(String.format("scene security verification not passed, type=%d, uri=%s, CHECK NOW", reqResp.getOP(), reqResp.getUri()), false);
                    break;
                case EFailed:
                    LogUtils.debug("scene security verification not passed, type= %d, uri= %s", reqResp.getOP(), reqResp.getUri());
                    // A failed check still spends one unit of the budget and sends nothing.
                    securityCount--;
                    netId = -1;
                    return netId;
                default:
                    break;
            }
        }

        if (isLimited()) {
            LogUtils.debug("dispatch failed, scene limited for security, current limit= %d", getSecurityLimit());
            netId = -1;
            return netId;
        }

        securityCount--;
        ReqResp args;
        if (handler != null) {
            args = new ReqResp(reqResp, netcen, this, handler);
        } else {
            args = new ReqResp(reqResp, netcen, this);
        }
        // Canceling the previous wrapper keeps a late reply to an older send from reaching its
        // handle.
        if (this.reqResp != null) {
            this.reqResp.cancel();
        }
        this.reqResp = args;
        netId = dispatcher.send(args);
        if (netId >= 0) {
            return netId;
        } else {
            // The handle hears of the failure at once with errType 3; the caller gets 99999999
            // rather than the negative id.
            netcen.onResponse(-1, 3, -1, "send to network failed", reqResp);
            return 99999999;
        }
    }

    public long getTimeoutMillis() {
        return 60 * 1000;
    }

    protected int getSecurityLimit() {
        return 1;
    }

    protected boolean isLimited() {
        return securityCount <= 0;
    }

    protected MultiDispatchState checkSecurity(ITReqResp req) {
        return MultiDispatchState.EUnchecked;
    }

    public void setDispatcher(Dispatcher dispatcher) {
        lastActiveTime = StringUtils2.getCurrentTimeMillis();
        this.dispatcher = dispatcher;
    }

    public void cancel() {
        LogUtils.error("cancel netId = %s", netId);
        if (reqResp != null) {
            reqResp.cancel();
        }

        // netId is -1 after a reply, a refused send or before any send, so only an outstanding
        // send is canceled at the dispatcher.
        if (netId != -1 && dispatcher != null) {
            dispatcher.cancel(netId);
        }
    }

    public NetScene() {
    }

    public int getType() {
        return 0;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public void resetNetId() {
        netId = -1;
        LogUtils.debug("onResponse netId =-1");
    }

    public boolean isDuplicate(NetScene scene) {
        return false;
    }

    protected boolean isRetryable() {
        return true;
    }

    protected boolean isCancelable() {
        return true;
    }

    /**
     * A scene that sends nothing (it only passes through the queue) runs without a dispatcher.
     */
    protected boolean requiresNetwork() {
        return true;
    }

    /**
     * Scenes waiting for the dispatcher start in order of priority, highest first.
     */
    protected int getPriority() {
        return 0;
    }

    /**
     * Called by a scene when its whole run (all its rounds) has finished.
     */
    public void onSceneFinished() {
    }

    public BaseSceneReqResp<T> getReqResp() {
        return sceneReqResp;
    }

}
