package com.dorvinia.lizhifm.itnet.services.coreservices;

import com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp;

// Handed to IReqResp.doAutoAuth; the app side answers with the login request to send.
interface IOnAutoAuth {
    void doAuth(IReqResp auto, int type, int reason);
}
