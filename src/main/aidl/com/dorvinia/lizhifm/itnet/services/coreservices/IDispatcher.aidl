package com.dorvinia.lizhifm.itnet.services.coreservices;

import com.dorvinia.lizhifm.itnet.services.coreservices.IAccInfo;
import com.dorvinia.lizhifm.itnet.services.coreservices.IConnPoolMoniter;
import com.dorvinia.lizhifm.itnet.services.coreservices.INetworkEvent;
import com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp;

// The core service's entry point: queue and cancel requests, account info, connection control.
interface IDispatcher {
    int send(IReqResp rr);
    IAccInfo getAccInfo();
    void cancel(int netid);
    void setConnMoniter(IConnPoolMoniter cpm);
    void setAddressHost(String ip, String port, String host, String oldHost);
    void setActivated(boolean act);
    void reset();
    void closeConnection(int blockSec, int nowSec, boolean closing);
    void openConnection();
    String getCurAddress();
    void dnsExpired();
    INetworkEvent getNetworkEvent();
    void closeAppDns(boolean close);
    void setAppConfig(String json);
    void setServerConfig(String json);
}
