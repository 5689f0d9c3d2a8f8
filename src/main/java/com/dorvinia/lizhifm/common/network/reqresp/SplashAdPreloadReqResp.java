/*
 * Binds op 835 to a SplashAdPreloadRequestBody, which carries the timestamp of the list already
 * held, and to a SplashAdResponse, which holds the reply. newRequest and newResponse return these
 * same two objects on every call.
 */
package com.dorvinia.lizhifm.common.network.reqresp;

import com.dorvinia.lizhifm.common.network.body.SplashAdPreloadRequestBody;
import com.dorvinia.lizhifm.common.network.responses.SplashAdResponse;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZAdBusinessPtlbuf;

/**
 * Op 835, splash ad preload list. One body and one response per instance.
 */
public class SplashAdPreloadReqResp extends BaseSceneReqResp<LZAdBusinessPtlbuf.ResponseSplashAdPreloadData> {

    /**
     * Set timestamp here before the request goes out; newRequest hands over this object.
     */
    private SplashAdPreloadRequestBody body = new SplashAdPreloadRequestBody();
    private SplashAdResponse response = new SplashAdResponse();

    @Override
    public int getOP() {
        return 835;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseRequest newRequest() {
        return body;
    }

    @Override
    protected ProtoScene<LZAdBusinessPtlbuf.ResponseSplashAdPreloadData> newResponse() {
        return response;
    }
}
