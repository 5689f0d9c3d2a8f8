package com.dorvinia.lizhifm.itnet.services.coreservices;

import com.dorvinia.lizhifm.itnet.services.coreservices.IAccInfo;
import com.dorvinia.lizhifm.itnet.services.coreservices.IOnAutoAuth;

// One request as the core service sees it: its op, its payload, and where its reply goes.
interface IReqResp {
    byte[] getReqData();
    int setRespData(in byte[] data);
    void onResponse(int netId, int errType, int errCode, String errMsg, in byte[] data);
    String getUri();
    int getOP();
    long getSceneId();
    void setSeq(int seq);
    int getSeq();
    void setRetryCount(int count);
    int getRetryCount();
    int getFlag();
    void doAutoAuth(IAccInfo accInfo, IOnAutoAuth onAutoAuth, int type, int failFlag);
    String getAuthSession();
    long getAuthUid();
    void setIpAddress(String ip);
}
