/*
 * The constructor puts the image on the request and installs the holder as the reqResp. startScene
 * sends it with this scene as the handler, and onResponse hands the outcome to sceneEnd. The type
 * is the holder's op.
 */
package com.dorvinia.lizhifm.mine.minorauth.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.UserAuthImage2;
import com.dorvinia.lizhifm.mine.minorauth.request.UploadMinorAuthRequest;
import com.dorvinia.lizhifm.mine.minorauth.response.UploadMinorAuthResponse;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Uploads the image of a minor's auth (op 4628); the reply is read from getReqResp().
 */
public class UploadMinorAuthScene extends NetScene<LZLiveBusinessPtlbuf.ResponseUploadMinorAuth> implements ResponseHandle {

    public UploadMinorAuthScene(UserAuthImage2 userAuthImage) {
        // The image is placed on the request that buildRequest returns, which must be an
        // UploadMinorAuthRequest or the cast throws. This happens before setReqResp, so it is in
        // place when startScene sends.
        UploadMinorAuthResponse reqResp = new UploadMinorAuthResponse();
        ((UploadMinorAuthRequest) reqResp.buildRequest()).userAuthImage = userAuthImage;
        setReqResp(reqResp);
    }

    @Override
    public int startScene() {
        return sendRequest(getReqResp(), this);
    }

    @Override
    public int getType() {
        // The type comes from the holder's op, so NetScene listeners keyed by that op receive this
        // scene.
        return getReqResp().getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // The error fields pass through unchanged; callers read the reply from getReqResp().
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
