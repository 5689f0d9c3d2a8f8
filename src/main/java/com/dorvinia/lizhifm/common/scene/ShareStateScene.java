/*
 * Sends a share-state request for one share type and forwards the outcome to the scene-end
 * callback. The constructor creates and registers the request, and startScene and getType later
 * reach that same object through the inherited sceneReqResp.
 */
package com.dorvinia.lizhifm.common.scene;

import com.dorvinia.lizhifm.common.network.body.ShareStateRequestBody;
import com.dorvinia.lizhifm.common.network.request.ShareStateRequest;
import com.dorvinia.lizhifm.common.network.response.ShareStateResponse;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/***
 * 分享状态请求
 */
public class ShareStateScene extends NetScene<LZActiveBusinessPtlbuf.ResponseShareState>
        implements ResponseHandle {

    private int shareType;
    private long startTime;

    public ShareStateScene(int shareType) {
        this.shareType = shareType;
        ShareStateRequest req = new ShareStateRequest();
        setReqResp(req);
    }

    @Override
    public int startScene() {
        ShareStateRequestBody body = (ShareStateRequestBody) sceneReqResp.buildRequest();
        body.shareType = shareType;
        startTime = System.currentTimeMillis();
        return sendRequest(sceneReqResp, this);
    }


    @Override
    public int getType() {
        return sceneReqResp.getOP();
    }

    @Override
    public void onResponse(int respSeq, int errType, int errCode, String errMsg, ITReqResp ITResp) {
        LogUtils.debug( "ITRequestShareStateScene errType=%s,errCode=%s", errType, errCode);
        // The scene-end callback fires before the reply is examined, so its listeners get only the
        // error type, code and message, not any parsed result.
        sceneEnd.end(errType, errCode, errMsg, this);
        // Only error type 0 with a non-null reply is examined; type 4, which other scenes accept,
        // is not accepted here.
        if (errType == 0 && ITResp != null) {
            ShareStateResponse resp = (ShareStateResponse) ITResp.getResponse();
            LZActiveBusinessPtlbuf.ResponseShareState response = resp.pbResponse;
            if (response != null && response.hasRcode() && response.getRcode() == 0) {

            }
        }


    }

}
