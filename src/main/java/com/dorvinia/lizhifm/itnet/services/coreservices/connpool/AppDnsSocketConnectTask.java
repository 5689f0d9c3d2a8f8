/*
 * Connect task for addresses that are used to resolve DNS. A DnsValidator checks the connection,
 * and on success the task replaces its address list with the validator's resolved addresses,
 * closes the socket and returns 10.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import com.dorvinia.lizhifm.itnet.util.NetEventReporter;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.Arrays;

import org.json.JSONObject;

public class AppDnsSocketConnectTask extends SocketConnectTask{
    public AppDnsSocketConnectTask(HostAddress addr, ConnectListener listener, JSONObject jsonObject) {
        super(addr, listener, jsonObject);
    }

    @Override
    protected Validator createValidator() {
        return new DnsValidator();
    }

    @Override
    protected int onConnected() {
        // The resolved list is stored in addresses, which NetCheckTask reads back through
        // getAddresses on state 10. The socket is closed because NetCheckTask uses only that list
        // from this task and never the connection.
        if (validator != null && validator instanceof DnsValidator) {
            DnsValidator v = (DnsValidator)validator;
            addresses = v.resolveAddresses();
            LogUtils.info("reset dns ip list from query dns, addrs = %s",Arrays.toString(addresses));
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        // 10 is returned even when the validator is not a DnsValidator, so NetCheckTask always
        // takes its TCP DNS branch for this task.
        return 10;
    }

    @Override
    protected void recordElapsed(long elapsed) {
        // reportJson can be null here, so a new object is made to give the reporter something to
        // fill.
        if (reportJson == null) {
            reportJson = new JSONObject();
        }
        NetEventReporter.reportTcpAppDns(AppContext.getContext(),reportJson, addr.getIp().getHostAddress(), addr.getPort(), elapsed, addr.flags, addr.label);
    }
}
