/*
 * Submits a user's authentication image and details, with a submitted flag, in a NetworkScene101
 * request. startScene copies the three constructor values into the built request. onResponse shows
 * any prompt the server returns and then ends the scene through sceneEnd, whether or not the
 * request succeeded.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.UserAuthImage2;
import com.dorvinia.lizhifm.model.UserAuthInfo;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request2.NetworkScene101;
import com.dorvinia.lizhifm.network.request.UploadAuthRequest;
import com.dorvinia.lizhifm.network.response.UploadAuthResponse;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class UploadUserAuthScene extends NetScene implements ResponseHandle {
    public UserAuthImage2 authImage;
    public UserAuthInfo authInfo;
    /**
     * Sent as the request's submitted flag.
     */
    public boolean forceUpload;
    public NetworkScene101 request = new NetworkScene101();

    public UploadUserAuthScene(UserAuthImage2 image, UserAuthInfo info, boolean force) {
        authImage = image;
        authInfo = info;
        forceUpload = force;
    }

    @Override
    public int startScene() {
        UploadAuthRequest uploadAuthRequest = (UploadAuthRequest) request.buildRequest();
        uploadAuthRequest.authImage = authImage;
        uploadAuthRequest.authInfo = authInfo;
        uploadAuthRequest.submitted = forceUpload;

        return sendRequest(request, this);
    }


    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // Same test as VerifyShareCodeScene.isSuccessful: errType 0 or 4 with errCode below 246,
        // so errType 4 with errCode 10 passes while errType 0 with errCode 246 does not.
        if ((errType == 0
                || errType == 4) && (errCode < 246)
                && reqResp != null) {
            UploadAuthResponse sceneWrapper = (UploadAuthResponse) reqResp.getResponse();
            LZUserPtlbuf.ResponseUploadAuth response = sceneWrapper.response;
            // Only the prompt is acted on; no other part of the response is read here.
            if (response != null && response.hasPrompt()) {
                PromptUtil.getInstance().showPrompt(response.getPrompt(), AppContext.getContext());
            }
        }
        // Called on every path.
        sceneEnd.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getType() {
        return request.getOP();
    }
}
