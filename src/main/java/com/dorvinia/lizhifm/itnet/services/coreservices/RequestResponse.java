package com.dorvinia.lizhifm.itnet.services.coreservices;

/**
 * Receives the end of a sent request. A negative threadId marks a local send failure; errType 0
 * with errCode 0 is success, and data is the reply payload.
 */
public interface RequestResponse {

    void onResponse(int threadId, int errType, int errCode, String errMsg, IReqResp rr, byte[] data);
}
