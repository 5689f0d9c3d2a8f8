/*
 * Requests the splash ad preload data for one timestamp. The constructor only stores the
 * timestamp, and startScene writes it into the body from buildRequest before sending reqResp with
 * this scene as handler. onResponse logs the error values and ends the scene.
 */
package com.dorvinia.lizhifm.common.scene;

import com.dorvinia.lizhifm.common.network.body.SplashAdPreloadRequestBody;
import com.dorvinia.lizhifm.common.network.reqresp.SplashAdPreloadReqResp;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Op 835: asks for the splash ads changed since timestamp. AdPreloadManager reads the reply from
 * reqResp when the scene ends.
 */
public class SplashAdPreloadScene extends NetScene implements ResponseHandle {

    /**
     * Public so the reply can be read from it after the scene ends.
     */
    public SplashAdPreloadReqResp reqResp = new SplashAdPreloadReqResp();
    private long timestamp;

    public SplashAdPreloadScene(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int startScene() {
        // The cast assumes buildRequest yields a SplashAdPreloadRequestBody; the timestamp is
        // written on each start, not in the constructor.
        SplashAdPreloadRequestBody body = (SplashAdPreloadRequestBody) reqResp.buildRequest();
        body.timestamp = timestamp;
        return sendRequest(reqResp, this);
    }

    @Override
    public int getType() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int respSeq, int errType, int errCode, String errMsg, ITReqResp rr) {
        LogUtils.debug("SplashAdPreloadScene onResponse errType=%s,errCode=%s,errMsg=%s", errType, errCode, errMsg);
        // The reply itself is not read here, so every outcome, success or not, goes straight to
        // sceneEnd.
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
