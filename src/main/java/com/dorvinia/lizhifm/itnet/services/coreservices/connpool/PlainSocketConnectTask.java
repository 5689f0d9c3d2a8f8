/*
 * Connect task for ordinary addresses: it validates with the shared PlainValidator, keeps the
 * socket open and returns 1, which NetCheckTask takes as the winning connection and adopts its
 * socket.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import com.dorvinia.lizhifm.itnet.util.NetEventReporter;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

public class PlainSocketConnectTask extends SocketConnectTask {

    public PlainSocketConnectTask(HostAddress addr, ConnectListener listener,JSONObject jsonObject) {
        super(addr,listener,jsonObject);
    }

    @Override
    protected Validator createValidator() {
        return PlainValidator.getInstance();
    }

    @Override
    protected int onConnected() {
        LogUtils.debug("initConnect success  mSocket=%s",socket);
        return 1;
    }

    @Override
    protected void recordElapsed(long elapsed) {
        // Nothing is reported unless the address is marked connected.
        if (addr.connected) {
            if (reportJson == null) {
                reportJson = new JSONObject();
            }
            // Flags of 8388608 or more are reduced by that amount and sent as a channel
            // registration. For example, 8388610 is reported with flags 2 and stays 2 in addr, so
            // a later call sends a noop report.
            if (addr.flags >= 8388608) {
                addr.flags -= 8388608;
                NetEventReporter.reportTcpChannelRegist(AppContext.getContext(),reportJson, addr.getHostType(), addr.getHostName(), addr.getPort(),addr.getRetryCount(), elapsed, addr.flags, addr.label);
            } else {
                NetEventReporter.reportTcpNoopValid(AppContext.getContext(),reportJson, addr.getHostType(), addr.getHostName(), addr.getPort(), addr.getRetryCount(),elapsed, addr.flags, addr.label);
            }
        }
    }
}
