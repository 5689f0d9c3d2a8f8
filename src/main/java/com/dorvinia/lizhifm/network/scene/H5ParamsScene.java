/*
 * Fetches H5 parameters for a token and, when the server returns rcode 0 with a token, stores that
 * token in the account's token storage. startScene writes the stored token into the underlying
 * request and sends it, and onResponse handles the reply. Callers are always notified through
 * sceneEnd, whatever the result.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class H5ParamsScene extends NetScene implements ResponseHandle {

    public com.dorvinia.lizhifm.network.request2.H5ParamsReqResp request;
    /**
     * The token sent with the request. getToken returns this value, not the one the server sends
     * back.
     */
    private String token;

    public H5ParamsScene(String token) {
        request = new com.dorvinia.lizhifm.network.request2.H5ParamsReqResp();
        this.token = token;
    }

    public String getToken() {
        return token;
    }


    @Override
    public int startScene() {
        ((com.dorvinia.lizhifm.network.request.H5ParamsRequest) request.getRequest()).token = token;
        // The token is set on the request just before sending, so the value given to the
        // constructor is the one sent.
        return sendRequest(request, this);
    }

    @Override
    public int getType() {
        return request.getOP();
    }

    @Override
    public void onResponse(int i, int errType, int errCode, String errMsg,
                           ITReqResp req) {
        LogUtils.debug("ITRequestH5ParamsScene errType=%s,errCode=%s",errType,errCode);
        // A transport error or a missing response skips the token handling but still reaches
        // sceneEnd.
        if (errType == 0 && req != null) {
            LZUserCommonPtlbuf.ResponseH5Params responseH5Params =
                    ((com.dorvinia.lizhifm.network.response.H5ParamsResponse) req.getResponse()).h5ParamsResp;
            if (responseH5Params != null) {
                // Only rcode 0 has a branch; every other code falls through without saving
                // anything.
                switch (responseH5Params.getRcode()) {
                    case 0:
                        // A successful reply with no token leaves the stored token as it was.
                        if(responseH5Params.hasToken()){
                            LizhiCore.getAccountStorage().getTokenStorage().saveToken(responseH5Params.getToken());
                        }
                        break;

                }
            }
        }
        // Called on every path so the caller learns the outcome even when nothing was saved.
        sceneEnd.end(errType, errCode, errMsg, this);

    }
}
