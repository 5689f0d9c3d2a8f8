package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.CdnHostListRequest;
import com.dorvinia.lizhifm.network.request2.NetworkScene16;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Asks the server for the CDN hosts to test (op 16), for the host group the client's public
 * address gives. The reply stays in request's response (SceneResponse) for the end listener.
 */
public class ITRequestPageScene extends NetScene<LZUserCommonPtlbuf.ResponseCdnHostList> implements ResponseHandle {

    public NetworkScene16 request = new NetworkScene16();
    private final String hostGroup;

    public ITRequestPageScene(String hostGroup) {
        this.hostGroup = hostGroup;
    }

    @Override
    public int startScene() {
        ((CdnHostListRequest) request.buildRequest()).hostGroup = hostGroup;
        return sendRequest(request, this);
    }

    @Override
    public int getType() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.debug("ITRequestPageScene onResponse errType=%s, errCode=%s, errMsg=%s", errType, errCode, errMsg);
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
