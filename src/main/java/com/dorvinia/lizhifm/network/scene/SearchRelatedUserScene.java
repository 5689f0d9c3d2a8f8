package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.SearchRelatedUserRequest;
import com.dorvinia.lizhifm.network.request2.NetworkScene5138;
import com.dorvinia.lizhifm.network.response.SearchRelatedUserResponse;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * Op 5138: the users whose name holds a keyword; the reply is read from getResponse() when the
 * scene ends.
 */
public class SearchRelatedUserScene extends NetScene implements ResponseHandle {
    public NetworkScene5138 request = new NetworkScene5138();
    private final String keyword;

    public SearchRelatedUserScene(String keyword) {
        this.keyword = keyword;
    }

    /** The reply, or null before it came or when it did not parse. */
    public LZCommonBusinessPtlbuf.ResponseSearchRelatedUser getResponse() {
        return ((SearchRelatedUserResponse) request.buildResponse()).response;
    }

    @Override
    public int startScene() {
        ((SearchRelatedUserRequest) request.buildRequest()).keyword = keyword;
        return sendRequest(request, this);
    }

    @Override
    public int getType() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
