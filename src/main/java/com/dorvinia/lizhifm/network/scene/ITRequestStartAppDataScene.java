package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.StartAppDataRequest;
import com.dorvinia.lizhifm.network.request2.NetworkScene386;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Tells the server that the app started (op 386): the start type (0 a normal start, 1 a start
 * while the push process is the one running) and the launch count. The reply carries only an
 * rcode, which the scene logs before it ends.
 */
public class ITRequestStartAppDataScene extends NetScene<LZAdPtlbuf.ResponseStartAppData> implements ResponseHandle {

    private final int startType;
    private final int launchCount;

    public ITRequestStartAppDataScene(int startType, int launchCount) {
        setReqResp(new NetworkScene386());
        this.startType = startType;
        this.launchCount = launchCount;
    }

    @Override
    public int startScene() {
        StartAppDataRequest request = (StartAppDataRequest) getReqResp().buildRequest();
        request.startType = startType;
        request.launchCount = launchCount;
        return sendRequest(getReqResp(), this);
    }

    @Override
    public int getType() {
        return getReqResp().getOP();
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp itReqResp) {
        LZAdPtlbuf.ResponseStartAppData response = getReqResp().buildResponse().response;
        LogUtils.info("ITRequestStartAppDataScene onResponse: errType=%s, errCode=%s, rcode=%s", errType, errCode,
                response != null && response.hasRcode() ? response.getRcode() : -1);
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
